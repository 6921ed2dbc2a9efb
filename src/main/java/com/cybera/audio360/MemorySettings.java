/*
 * Wraps a native memory-configuration object for the audio engine: pool sizes, a per-channel queue
 * size and an asset-manager pointer, each exposed as a getter and setter pair. Every accessor
 * passes swigCPtr plus this to Audio360JNI, so the values live in the native struct rather than in
 * Java fields. An instance made with the public constructor owns its native object and frees it
 * through delete() or finalization. An instance built from an existing pointer with cMemoryOwn
 * false never frees it.
 */
package com.cybera.audio360;

public class MemorySettings {
  /**
   * Address of the native object; it becomes zero once delete() has run.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MemorySettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null, so a missing settings object reaches native code as address 0.
   */
  protected static long getCPtr(MemorySettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before freeing and the pointer is zeroed afterwards, so a second
   * call or a later finalize() does nothing instead of freeing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_MemorySettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSpatDecoderQueuePoolSize(int value) {
    Audio360JNI.MemorySettings_spatDecoderQueuePoolSize_set(swigCPtr, this, value);
  }

  public int getSpatDecoderQueuePoolSize() {
    return Audio360JNI.MemorySettings_spatDecoderQueuePoolSize_get(swigCPtr, this);
  }

  public void setSpatDecoderFilePoolSize(int value) {
    Audio360JNI.MemorySettings_spatDecoderFilePoolSize_set(swigCPtr, this, value);
  }

  public int getSpatDecoderFilePoolSize() {
    return Audio360JNI.MemorySettings_spatDecoderFilePoolSize_get(swigCPtr, this);
  }

  public void setSpatQueueSizePerChannel(int value) {
    Audio360JNI.MemorySettings_spatQueueSizePerChannel_set(swigCPtr, this, value);
  }

  public int getSpatQueueSizePerChannel() {
    return Audio360JNI.MemorySettings_spatQueueSizePerChannel_get(swigCPtr, this);
  }

  public void setAudioObjectPoolSize(int value) {
    Audio360JNI.MemorySettings_audioObjectPoolSize_set(swigCPtr, this, value);
  }

  public int getAudioObjectPoolSize() {
    return Audio360JNI.MemorySettings_audioObjectPoolSize_get(swigCPtr, this);
  }

  public void setSpeakersVirtualizersPoolSize(long value) {
    Audio360JNI.MemorySettings_speakersVirtualizersPoolSize_set(swigCPtr, this, value);
  }

  public long getSpeakersVirtualizersPoolSize() {
    return Audio360JNI.MemorySettings_speakersVirtualizersPoolSize_get(swigCPtr, this);
  }

  public void setAudioAssetManager(AudioAssetManager value) {
    // Passes both the native address and the Java object; a null manager is sent as address 0.
    Audio360JNI.MemorySettings_audioAssetManager_set(swigCPtr, this, AudioAssetManager.getCPtr(value), value);
  }

  public AudioAssetManager getAudioAssetManager() {
    // A native 0 maps to null; otherwise each call builds a new wrapper with ownership false, so
    // deleting that wrapper never frees the manager.
    long cPtr = Audio360JNI.MemorySettings_audioAssetManager_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioAssetManager(cPtr, false);
  }

  public MemorySettings() {
    this(Audio360JNI.new_MemorySettings(), true);
  }

}
