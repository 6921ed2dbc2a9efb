/*
 * Renders Opus audio by plugging a native decoder into ExoPlayer's decoder-based renderer, with
 * output going to the supplied sink. createDecoder builds the decoder from the format's
 * initialization data and records its channel count and sample rate. getOutputFormat then reports
 * these as 16-bit raw PCM, so the sink's format comes from the decoder rather than the container.
 * Playback parameter changes are ignored and the default is always reported.
 */
package com.cybera.audio360exo2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DecoderAudioRenderer;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Decodes and renders audio using the native Opus decoder.
 */
public final class OpusRenderer extends DecoderAudioRenderer<OpusDecoder> {

    private static final String TAG = "OpusRenderer";

    /**
     @see OpusDecoder
     */
    private static final int NUM_BUFFERS = 16;
    /**
     * 960 × 6 = 5760 bytes for each input buffer at the start.
     */
    private static final int INITIAL_INPUT_BUFFER_SIZE = 960 * 6;

  /**
   * Both stay 0 until createDecoder runs, so getOutputFormat relies on a decoder having been
   * created first.
   */
  private int channelCount = 0;
  private int sampleRate = 0;

  /**
   * Instantiates a new OpusRenderer
   *
   * @param audioSink for directly sending data to the audio sink
   */
  public OpusRenderer(AudioSink audioSink) {
    // With no handler and no listener passed, no renderer events are delivered.
    super(null, null, audioSink);
  }

  @Override
  protected int supportsFormatInternal(Format format) {
    // Opus is accepted only when the native library is available. Otherwise, DRM-protected formats
    // are reported as a DRM issue, and everything else as an unsupported type.
    if (OpusJNI.IS_AVAILABLE
        && MimeTypes.AUDIO_OPUS.equalsIgnoreCase(format.sampleMimeType)) {
      return FORMAT_HANDLED;
    } else if (format.drmInitData != null) {
      return FORMAT_UNSUPPORTED_DRM;
    } else {
      return FORMAT_UNSUPPORTED_TYPE;
    }
  }

  @Override
  protected Format getOutputFormat(OpusDecoder decoder) {
    return new Format.Builder()
        .setSampleMimeType(MimeTypes.AUDIO_RAW)
        .setChannelCount(channelCount)
        .setSampleRate(sampleRate)
        .setPcmEncoding(C.ENCODING_PCM_16BIT)
        .build();
  }

  @Override
  protected OpusDecoder createDecoder(Format format, ExoMediaCrypto mediaCrypto)
      throws OpusDecoderException {

    OpusDecoder decoder = new OpusDecoder(NUM_BUFFERS, NUM_BUFFERS, INITIAL_INPUT_BUFFER_SIZE,
        format.initializationData);
    // Taken from the decoder after it has parsed the initialization data, and used for the output
    // format.
    channelCount = decoder.getChannelCount();
    sampleRate = decoder.getSampleRate();
    return decoder;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return PlaybackParameters.DEFAULT;
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
  }

  @Override
  public String getName() {
    return TAG;
  }

}
