package com.cybera.audio360exo2;

import com.google.android.exoplayer2.audio.OpusUtil;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.decoder.SimpleOutputBuffer;

import io.github.jaredmdobson.concentus.OpusException;
import io.github.jaredmdobson.concentus.OpusMSDecoder;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Opus decoder on Concentus, a pure-Java Opus codec. Streams of one or more Opus streams
 * (multistream, up to 18 channels for the largest ChannelMap) are decoded to
 * interleaved 16-bit PCM at 48 kHz. The OpusHead (RFC 7845 section 5.1) gives the channel count,
 * the pre-skip and, for mapping families other than 0, the streams and the channel mapping table.
 * A family 3 demixing matrix is not applied.
 */
public final class OpusDecoder
    extends SimpleDecoder<DecoderInputBuffer, SimpleOutputBuffer, OpusDecoderException> {

  private static final int SAMPLE_RATE = 48000;
  /** 120 ms at 48 kHz, the longest Opus packet. */
  private static final int MAX_SAMPLES_PER_CHANNEL = 5760;
  /** OpusHead offsets of the mapping family and the stream count. */
  private static final int MAPPING_FAMILY_OFFSET = 18;
  private static final int STREAM_COUNT_OFFSET = 19;

  private final int channelCount;
  private final int preSkipSamples;
  private final int seekPreRollSamples;
  private final OpusMSDecoder decoder;
  private final short[] pcm;
  private int skipSamples;

  public OpusDecoder(int numInputBuffers, int numOutputBuffers, int initialInputBufferSize,
      List<byte[]> initializationData) throws OpusDecoderException {
    super(new DecoderInputBuffer[numInputBuffers], new SimpleOutputBuffer[numOutputBuffers]);
    setInitialInputBufferSize(initialInputBufferSize);
    byte[] header = initializationData.get(0);
    channelCount = OpusUtil.getChannelCount(header);
    preSkipSamples = OpusUtil.getPreSkipSamples(initializationData);
    seekPreRollSamples = OpusUtil.getSeekPreRollSamples(initializationData);
    skipSamples = preSkipSamples;

    // Family 0 is one stream, coupled when stereo; other families give streams and mapping table
    boolean hasMappingTable = header[MAPPING_FAMILY_OFFSET] != 0;
    int streams = hasMappingTable ? header[STREAM_COUNT_OFFSET] & 0xFF : 1;
    int coupledStreams = hasMappingTable ? header[STREAM_COUNT_OFFSET + 1] & 0xFF : channelCount - 1;
    short[] mapping = new short[channelCount];
    for (int i = 0; i < channelCount; i++) {
      mapping[i] = (short) (hasMappingTable ? header[STREAM_COUNT_OFFSET + 2 + i] & 0xFF : i);
    }
    try {
      decoder = OpusMSDecoder.create(SAMPLE_RATE, channelCount, streams, coupledStreams, mapping);
    } catch (OpusException | IllegalArgumentException e) {
      throw new OpusDecoderException("Failed to initialize decoder", e);
    }
    pcm = new short[MAX_SAMPLES_PER_CHANNEL * channelCount];
  }

  @Override
  public String getName() {
    return "concentus";
  }

  public int getChannelCount() {
    return channelCount;
  }

  public int getSampleRate() {
    return SAMPLE_RATE;
  }

  @Override
  protected DecoderInputBuffer createInputBuffer() {
    return new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DIRECT);
  }

  @Override
  protected SimpleOutputBuffer createOutputBuffer() {
    return new SimpleOutputBuffer(this::releaseOutputBuffer);
  }

  @Override
  protected OpusDecoderException createUnexpectedDecodeException(Throwable error) {
    return new OpusDecoderException("Unexpected decode error", error);
  }

  @Override
  protected OpusDecoderException decode(DecoderInputBuffer inputBuffer,
      SimpleOutputBuffer outputBuffer, boolean reset) {
    if (reset) {
      decoder.ResetState();
      // The pre-skip is dropped at the start of the stream, the seek pre-roll after a seek
      skipSamples = (inputBuffer.timeUs == 0) ? preSkipSamples : seekPreRollSamples;
    }
    ByteBuffer data = inputBuffer.data;
    byte[] packet = new byte[data.remaining()];
    data.get(packet);
    int samples = decoder.decodeMultistream(packet, 0, packet.length, pcm, 0,
        MAX_SAMPLES_PER_CHANNEL, 0);
    if (samples < 0) {
      return new OpusDecoderException("Decode error: " + samples);
    }
    int skipped = Math.min(skipSamples, samples);
    skipSamples -= skipped;
    int outputSamples = (samples - skipped) * channelCount;
    outputBuffer.init(inputBuffer.timeUs, outputSamples * 2).asShortBuffer()
        .put(pcm, skipped * channelCount, outputSamples);
    return null;
  }
}
