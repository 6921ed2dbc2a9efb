package com.cybera.audio360exo2;

import com.google.android.exoplayer2.decoder.DecoderException;

/** Thrown when a failure occurs decoding an Opus bitstream. */
public final class OpusDecoderException extends DecoderException {

  /* package */ OpusDecoderException(String message) {
    // Package-private, so only classes in this package can throw it.
    super(message);
  }

  /* package */ OpusDecoderException(String message, Throwable cause) {
    super(message, cause);
  }

}
