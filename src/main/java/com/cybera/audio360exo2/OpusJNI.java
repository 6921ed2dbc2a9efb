package com.cybera.audio360exo2;

/**
 * Tells whether the Opus decoder is there. Decoding goes through Concentus
 * (io.github.jaredmdobson:concentus), a pure-Java Opus codec, so no native library is loaded.
 */
public final class OpusJNI {

  /** True when the Concentus classes load; OpusRenderer handles no format otherwise. */
  public static final boolean IS_AVAILABLE = isAvailable();

  private OpusJNI() {
  }

  private static boolean isAvailable() {
    try {
      Class.forName("io.github.jaredmdobson.concentus.OpusMSDecoder");
      return true;
    } catch (ClassNotFoundException | LinkageError e) {
      return false;
    }
  }
}
