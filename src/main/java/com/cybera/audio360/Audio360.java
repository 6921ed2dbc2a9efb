package com.cybera.audio360;

/**
 * Module-level functions and constants of the native library.
 */
public class Audio360 {
  public static int getNumChannelsForMap(ChannelMap map) {
    return Audio360JNI.getNumChannelsForMap(map.swigValue());
  }

  public static long getKMaxStrSize() {
    return Audio360JNI.kMaxStrSize_get();
  }

  public static long getIOSTREAM_OPERATION_FAIL() {
    return Audio360JNI.IOSTREAM_OPERATION_FAIL_get();
  }

  public static long getUninitializedHandle() {
    return Audio360JNI.uninitializedHandle_get();
  }

  /**
   * The handle belongs to the native library, so the wrapper does not own it.
   */
  public static AudioAssetHandle getInvalidAudioAssetHandle() {
    long cPtr = Audio360JNI.InvalidAudioAssetHandle_get();
    return (cPtr == 0) ? null : new AudioAssetHandle(cPtr, false);
  }

}
