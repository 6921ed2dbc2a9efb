/*
 * Taps decoded PCM audio. queueInput converts each incoming buffer to floats, resampling when the
 * output rate differs from the input rate, and appends them to a capture ring buffer. It then
 * passes an equal number of zero bytes downstream, so playback is silent while the audio is
 * captured. PullAudioFromBuffer is the consumer side: it copies floats out through the ring's
 * read, write and watermark counters. onConfigure must run before any input, because it creates
 * the ring, initialises the resampler and allocates the scratch array. Flush, end of stream and
 * reset clear the resampler and the ring positions. With the player index left at -1, nothing is
 * captured and only silence is output.
 */
package com.zalsatec.AVPro.Video;

import android.util.Log;

import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.google.android.exoplayer2.util.Assertions;
import com.zalsatec.resamplerh.Resample;

import java.nio.ByteBuffer;

public final class ZeroingAudioProcessor extends BaseAudioProcessor
{
    /**
     * Callback given the current input rate, channel count and encoding on each flush, before the
     * resampler and ring positions are cleared.
     */
    public interface AudioBufferSink
    {
        void flush( int sampleRateHz, int channelCount, int encoding );
    }

    public AudioBufferSink m_AudioBufferSink = null;
    public ByteBuffer      m_OutputBuffer = EMPTY_BUFFER;

    /**
     * Ring of captured floats. It is replaced on every configure and every output-rate change, so
     * samples not yet pulled are dropped then.
     */
    public AudioCaptureBuffer          m_AudioBuffer = null;
    public int                         m_iPlayerIndex = -1;
    public Resample                    m_Resampler = new Resample();
    /**
     * Rate the captured floats are delivered at. When it equals the input rate, the resampler is
     * bypassed and samples are only converted.
     */
    public int                         m_iOutputSampleRate = 48000;

    /**
     * Scratch array reused across calls. It grows in steps of 10240 floats, is never shrunk, and
     * is reset to 32768 on each configure.
     */
    public float                       m_TempOutBuffer[];

    public double                      m_DebugRunningTime     = 0;
    public long                        m_DebugRunningCount    = 0;
    public int                         m_DebugRunningLog      = 0;



    public ZeroingAudioProcessor(int iPlayerIndex, AudioBufferSink sink )
    {
        m_iPlayerIndex = iPlayerIndex;
        // A null sink makes checkNotNull throw here, so a processor built this way always has a
        // sink to flush.
        m_AudioBufferSink = Assertions.checkNotNull(sink);
    }


    /**
     * Reads from position to limit. Heap buffers are read in place through array() or absolute
     * get(int), which leaves the position alone. Direct buffers are copied out with get(), which
     * moves the position to the limit. Either way, queueInput sets the position to the limit
     * afterwards.
     */
    private void OfferBufferToAudioBuffer( ByteBuffer buffer)
    {
            if ( m_iOutputSampleRate != this.inputAudioFormat.sampleRate )
            {
                // copy into an intermediate array when the buffer has no backing array
                byte[] arr = buffer.hasArray() ? null : new byte[ buffer.remaining() ];
                if ( arr != null )
                {
                    buffer.get( arr );
                }

                int       nSamples   = ( arr != null ) ? arr.length / 2 : buffer.remaining() / 2; // 2 bytes for each sample
                // Output count is rounded to the nearest integer. Example: 44100 Hz in, 48000 Hz
                // out, 2048 samples gives 1.0884 × 2048 = 2229.1, plus 0.5, truncated to 2229.
                final int nOutSamples = (int)( m_iOutputSampleRate / (float)this.inputAudioFormat.sampleRate * nSamples + 0.5f );
                // Rounds down to whole frames. Example: 2229 floats over 2 channels is
                // floor(1114.5) = 1114 frames, so 2228 floats.
                final int nOutChans   = this.inputAudioFormat.channelCount * (int) Math.floor( Math.abs( nOutSamples / (float) this.inputAudioFormat.channelCount ) );

                // Grows to twice the expected output count. Example: length 32768 needing 80000
                // takes five steps of 10240, ending at 83968.
                if ( m_TempOutBuffer.length < nOutChans * 2 )
                {
                    int size = m_TempOutBuffer.length;
                    while (size < nOutChans * 2)
                    {
                        size += 10240;
                    }
                    m_TempOutBuffer = new float[size];
                }

                // Resample takes the input sample count and output capacity and returns how many
                // floats it wrote; only that many are offered. For heap buffers, arrayOffset plus
                // position points at the first unread byte.
                int nSamplesProcessed = arr != null ?
                        m_Resampler.Resample( m_iPlayerIndex, arr, 0, nSamples, m_TempOutBuffer, nOutChans, false ) :
                        m_Resampler.Resample( m_iPlayerIndex, buffer.array(), buffer.arrayOffset() + buffer.position(), nSamples, m_TempOutBuffer, nOutChans, false );

                m_AudioBuffer.OfferFloats( m_TempOutBuffer, 0, nSamplesProcessed );
            }
            else
            {
                // copy into an intermediate array when the buffer has no backing array
                byte[] arr = buffer.hasArray() ? null : new byte[ buffer.remaining() ];
                if ( arr != null )
                {
                    buffer.get( arr );
                }

                int nSamples = arr != null ? arr.length : ( buffer.limit() - buffer.position() ) / 2;

                if ( m_TempOutBuffer.length < nSamples )
                {
                    int size = m_TempOutBuffer.length;
                    while ( size < nSamples )
                    {
                        size += 10240;
                    }
                    m_TempOutBuffer = new float[ size ];
                }

                int iSampleIndex = 0;
                // assumes signed 16 bit little-endian samples
                int  iSampleWriteLocation  = 0;
                // Uses absolute get(int) calls, so the buffer position is not advanced by this
                // loop.
                if ( arr == null )
                {
                    iSampleIndex = buffer.position();
                    for (; iSampleIndex < buffer.limit(); iSampleIndex += 2)
                    {
                        short highByte = buffer.get(iSampleIndex + 1);
                        short lowByte = buffer.get(iSampleIndex);

                        // Builds a little-endian 16-bit value with the low byte first. Masking the
                        // low byte with 0xFF stops a negative byte from sign-extending. Example:
                        // bytes 0x34 then 0x12 give 0x1234, which is 4660.
                        short iSample = (short) ((highByte << 8) & 0xFF00 | (lowByte & 0xFF) & 0xFFFF);

                        // Positive values are divided by 32767 and negative ones by 32768, so
                        // 32767 maps to exactly +1.0 and -32768 to exactly -1.0; the clamp keeps
                        // results inside that range.
                        if ( iSample > 0 )
                            m_TempOutBuffer[iSampleWriteLocation++] = Math.max( Math.min( iSample * (1.0f / 32767.0f), +1.0f ), -1.0f );
                        else if ( iSample < 0 )
                            m_TempOutBuffer[iSampleWriteLocation++] = Math.max( Math.min( iSample * (1.0f / 32768.0f), +1.0f ), -1.0f );
                        else
                            m_TempOutBuffer[iSampleWriteLocation++] = 0.0f;
                    }
                } else
                {
                    for (; iSampleIndex < arr.length; iSampleIndex += 2)
                    {
                        short highByte = arr[iSampleIndex + 1];
                        short lowByte = arr[iSampleIndex];

                        short iSample = (short) ((highByte << 8) & 0xFF00 | (lowByte & 0xFF) & 0xFFFF);

                        if ( iSample > 0 )
                            m_TempOutBuffer[iSampleWriteLocation++] = Math.max( Math.min( iSample * (1.0f / 32767.0f), +1.0f ), -1.0f );
                        else if ( iSample < 0 )
                            m_TempOutBuffer[iSampleWriteLocation++] = Math.max( Math.min( iSample * (1.0f / 32768.0f), +1.0f ), -1.0f );
                        else
                            m_TempOutBuffer[iSampleWriteLocation++] = 0.0f;

                    }
                }

                // One float was written per two bytes read, so iSampleWriteLocation is the number
                // of floats to offer.
                m_AudioBuffer.OfferFloats( m_TempOutBuffer, 0, iSampleWriteLocation );
            }
    }

    /**
     * Shared by flush, end of stream and reset. It does nothing until the processor has been
     * configured active, and nothing without a player index.
     */
    private void flushSinkIfActive()
    {
        // Without a player index there is no resampler slot or capture ring to clear.
        if (isActive() && m_iPlayerIndex > -1)
        {
            m_AudioBufferSink.flush( this.inputAudioFormat.sampleRate, this.inputAudioFormat.channelCount, this.inputAudioFormat.encoding );
            m_Resampler.Flush( m_iPlayerIndex);

            // reset the capture buffer positions
            AudioCaptureBuffer audioBuffer = m_AudioBuffer;
            // With watermark, write and read all at zero, PullAudioFromBuffer sees no headroom
            // until new samples are written.
            audioBuffer._watermark.set( 0 );
            audioBuffer._write.set( 0 );
            audioBuffer._read.set( 0 );
        }
    }

    /**
     * Returns either exactly nFloatsNeeded floats or null; a partial read is never returned.
     */
    public float[] PullAudioFromBuffer(int nFloatsNeeded, int playerIndex )
    {
        float[] pBuff = null;

        AudioCaptureBuffer<Float> cab   = m_AudioBuffer;
        int                       read  = cab._read.get();
        int                       write = cab._write.get();

        // Once write has wrapped behind read, valid data runs from read up to the watermark, plus
        // 0 up to write. Example: watermark 1000, read 900, write 50 gives a headroom of 150.
        int headroom = ( write >= read ) ?
                ( write - read ) : // regular
                ( write + (cab._watermark.get() - read) ); // wrapped around

        if ( nFloatsNeeded <= headroom )
        {
            pBuff = new float[ nFloatsNeeded ];
            if ( cab.m_bDebug )
                Log.i( "AVProVideo", "_read = "+cab._read+" | _write = "+cab._write+" | _watermark = "+cab._watermark );
            int nSamplesRead = 0, offset = 0;
            {
                read = cab._read.get();
                write = cab._write.get();

                nSamplesRead = 0;
                if ( write >= read )
                {
                    int thisFrag = ( write - read );
                    if ( thisFrag != 0 ) // nothing to read otherwise
                    {
                        // The copy length is the smaller of the request and the fragment, and read
                        // advances by that many floats.
                        nSamplesRead += thisFrag = ( nFloatsNeeded <= thisFrag ) ? nFloatsNeeded : thisFrag;
                        System.arraycopy( cab._data, read, pBuff, offset, thisFrag );
                        cab._read.set( read + thisFrag );
                    }
                }
                else
                {
                    int thisFrag = cab._watermark.get() - read;
                    // The whole request fits before the watermark, so a single copy is enough.
                    if ( nFloatsNeeded <= thisFrag )
                    {
                        System.arraycopy(cab._data, read, pBuff, offset, nFloatsNeeded );
                        cab._read.set( read + nFloatsNeeded );
                        nSamplesRead += nFloatsNeeded;
                    }
                    else if ( nFloatsNeeded <= write + thisFrag )
                    {
                        // copy up to the watermark, then continue from the start of the buffer
                        if ( thisFrag > 0 )
                        {
                            System.arraycopy( cab._data, read, pBuff, offset, thisFrag );
                            offset += thisFrag;
                            nFloatsNeeded -= thisFrag;
                        }

                        System.arraycopy( cab._data, 0, pBuff, offset, nFloatsNeeded );

                        // The second copy started at index 0, so the count taken from the start is
                        // also the new read index.
                        cab._read.set( nFloatsNeeded );
                        nSamplesRead = pBuff.length;
                    }
                }
            }

            // Anything short of the full request is discarded, and the caller gets null.
            if ( nSamplesRead != pBuff.length )
            {
                pBuff = null;
            }



        }

        return pBuff;
    }

    /**
     * Does nothing without a player index or when the rate is unchanged. If a format with channels
     * is configured, it rebuilds the ring for the new rate, which drops captured samples, and
     * reinitialises this player's resampler.
     */
    public void SetOutputSampleRate( int iNewOutputSampleRate )
    {
        // todo: NEEDS TO BE SYNCHRONIZED
        if ( m_iPlayerIndex > -1 )
        {
            if ( iNewOutputSampleRate != m_iOutputSampleRate )
            {
                m_iOutputSampleRate = iNewOutputSampleRate;

                if ( this.inputAudioFormat.channelCount > 0 )
                {
                    CreateAudioBuffer( this.inputAudioFormat.encoding,
                                       this.inputAudioFormat.channelCount,
                                       m_iOutputSampleRate, this.inputAudioFormat.encoding
                                     );

                    m_Resampler.Initialise( m_iPlayerIndex, this.inputAudioFormat.sampleRate, m_iOutputSampleRate, this.inputAudioFormat.channelCount, 0 );
                }
            }
        }
    }

    public ZeroingAudioProcessor() {}

    @Override
    public AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException
    {
        // Without a player index, the format passes through unchanged and no ring or resampler is
        // set up; queueInput then only emits silence.
        if ( m_iPlayerIndex < 0 )
        {
            return inputAudioFormat;
        }

        // note, use the same as the input, we're going to ignore bit depth for this processor
        int outPCM = inputAudioFormat.encoding;
        // The ring is sized for the output rate, because it holds resampled floats.
        CreateAudioBuffer(outPCM, inputAudioFormat.channelCount, m_iOutputSampleRate, outPCM);

        m_Resampler.Initialise( m_iPlayerIndex, inputAudioFormat.sampleRate, m_iOutputSampleRate, inputAudioFormat.channelCount, 0 );

        m_TempOutBuffer = new float[32768];

        // The downstream format equals the input, because resampled data goes only to the capture
        // ring.
        return inputAudioFormat;
    }

    @Override
    public void onFlush()
    {
        flushSinkIfActive();
    }

    @Override
    public void onQueueEndOfStream()
    {
        flushSinkIfActive();
    }

    @Override
    public void onReset()
    {
        flushSinkIfActive();
    }

    @Override
    public void queueInput(ByteBuffer inBuff)
    {
        // handle limit ourselves, need the pre-truncation value when we input a buffer below
        final int size = inBuff.remaining();
        // Empty input returns early, so no new output buffer is produced.
        if (size == 0)
            return;

        int limit = inBuff.limit();

        {
            // Without a player index there is no capture buffer to offer the audio to
            if ( m_iPlayerIndex > -1 )
                OfferBufferToAudioBuffer(inBuff);
            // Assume all data consumed
            inBuff.position(limit);

            // pass silence of the same size on to the sink
            ByteBuffer outBuff = replaceOutputBuffer(size);
            // Downstream gets as many zero bytes as it was given, so buffer sizes and timing match
            // the input while the output is silent.
            for (int i = 0; i < size; ++i) {
                outBuff.put((byte) 0);
            }
            // flip makes the zeros readable from 0 to size.
            outBuff.flip();
        }
    }

    /**
     * Capacity is 10 × sampleRate × channelCount × 2.0. Example: 48000 Hz stereo gives 1,920,000
     * slots.
     */
    private void CreateAudioBuffer( int outputEncoding, int channelCount, int sampleRate, int encoding )
    {
        // room for ten seconds of 16 bit samples
        m_AudioBuffer = new AudioCaptureBuffer<>( (int)( 10 * ( sampleRate * channelCount * ( 16 / 8.0f ) ) ) );
    }

}
