/*
 * Wraps a native id-and-index pair, and the getters and setters go straight to those native
 * fields. The no-argument constructor allocates and owns the pair. Wrappers built with false, such
 * as the invalid handle from Audio360, are never freed here.
 */
package com.cybera.audio360;

/**
 * Names an asset that an AudioAssetManager holds; loadAudio fills in its id and index.
 */
public class AudioAssetHandle {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioAssetHandle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioAssetHandle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native pair only when it is owned, then zeroes the pointer so that repeat calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioAssetHandle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId(long value) {
    Audio360JNI.AudioAssetHandle_id_set(swigCPtr, this, value);
  }

  public long getId() {
    return Audio360JNI.AudioAssetHandle_id_get(swigCPtr, this);
  }

  public void setIndex(long value) {
    Audio360JNI.AudioAssetHandle_index_set(swigCPtr, this, value);
  }

  public long getIndex() {
    return Audio360JNI.AudioAssetHandle_index_get(swigCPtr, this);
  }

  public AudioAssetHandle() {
    this(Audio360JNI.new_AudioAssetHandle(), true);
  }

}
