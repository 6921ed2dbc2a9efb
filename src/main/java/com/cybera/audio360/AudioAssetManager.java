/*
 * Forwards each asset call to a native manager and passes every handle both as its pointer and as
 * the wrapper itself. loadAudio returns the native status mapped to EngineError. The other
 * queries, and the decoder and stream factories, then look up the asset by that handle. Ownership
 * follows the boolean given at construction, and delete frees the native manager only when that
 * flag is set.
 */
package com.cybera.audio360;

/**
 * Keeps audio assets in memory under AudioAssetHandles and hands out decoders and streams over
 * them. An engine owns its manager, so wrappers from getters never free it.
 */
public class AudioAssetManager {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioAssetManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioAssetManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioAssetManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The handle goes in by pointer so the native side can write into it; a null handle goes through
   * as pointer 0, as does a null descriptor.
   */
  public EngineError loadAudio(AudioAssetHandle handle, String filePath, AssetDescriptor descriptor, AudioAssetManager.Mode mode) {
    return EngineError.swigToEnum(Audio360JNI.AudioAssetManager_loadAudio(swigCPtr, this, AudioAssetHandle.getCPtr(handle), handle, filePath, AssetDescriptor.getCPtr(descriptor), descriptor, mode.swigValue()));
  }

  public boolean unloadAudio(AudioAssetHandle handle) {
    return Audio360JNI.AudioAssetManager_unloadAudio(swigCPtr, this, AudioAssetHandle.getCPtr(handle), handle);
  }

  public String getFormat(AudioAssetHandle handle) {
    return Audio360JNI.AudioAssetManager_getFormat(swigCPtr, this, AudioAssetHandle.getCPtr(handle), handle);
  }

  public AudioAssetManager.Mode getMode(AudioAssetHandle handle) {
    return AudioAssetManager.Mode.swigToEnum(Audio360JNI.AudioAssetManager_getMode(swigCPtr, this, AudioAssetHandle.getCPtr(handle), handle));
  }

  /**
   * Returns null on handle 0. Otherwise the wrapper owns the new decoder.
   */
  public AudioFormatDecoder getNewDecoder(AudioAssetHandle handle, int numChannels, float sampleRate) {
    long cPtr = Audio360JNI.AudioAssetManager_getNewDecoder(swigCPtr, this, AudioAssetHandle.getCPtr(handle), handle, numChannels, sampleRate);
    return (cPtr == 0) ? null : new AudioFormatDecoder(cPtr, true);
  }

  public IOStream getNewStream(AudioAssetHandle handle) {
    long cPtr = Audio360JNI.AudioAssetManager_getNewStream(swigCPtr, this, AudioAssetHandle.getCPtr(handle), handle);
    // Follows the same rule as getNewDecoder: pointer 0 from native code gives null. Any other
    // pointer gets a wrapper that owns the stream and frees it on delete.
    return (cPtr == 0) ? null : new IOStream(cPtr, true);
  }

  public long getBytesInMemory() {
    return Audio360JNI.AudioAssetManager_getBytesInMemory(swigCPtr, this);
  }

  /**
   * How loadAudio keeps an asset in memory, numbered from 0.
   */
  public enum Mode {
    COMPRESSED,
    DECOMPRESSED;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * First tries the constant at index swigValue, which hits for 0 and 1 because both constants
     * number from 0. Any other value falls through to a scan and then to IllegalArgumentException,
     * for example 2 or -1.
     */
    public static Mode swigToEnum(int swigValue) {
      Mode[] swigValues = Mode.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (Mode swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Mode.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private Mode() {
      // Each constant without an explicit value takes the next counter value, so COMPRESSED is 0
      // and DECOMPRESSED is 1.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private Mode(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private Mode(Mode swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * Holds the counter in a separate class because enum constructors may not read the enum's own
     * non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
