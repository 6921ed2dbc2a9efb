/*
 * Wraps one native flag, useDecoderThread, which is read and written directly in native memory.
 * The public constructor allocates and owns it. delete frees it once and zeroes the pointer, so
 * later calls, including the one from finalize, do nothing.
 */
package com.cybera.audio360;

/**
 * Thread settings of an engine, held in EngineInitSettings.
 */
public class ThreadSettings {
  private transient long swigCPtr;
  /**
   * False for wrappers that only borrow settings owned elsewhere; delete then skips the native
   * free.
   */
  protected transient boolean swigCMemOwn;

  protected ThreadSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ThreadSettings obj) {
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
        Audio360JNI.delete_ThreadSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUseDecoderThread(boolean value) {
    Audio360JNI.ThreadSettings_useDecoderThread_set(swigCPtr, this, value);
  }

  public boolean getUseDecoderThread() {
    return Audio360JNI.ThreadSettings_useDecoderThread_get(swigCPtr, this);
  }

  public ThreadSettings() {
    this(Audio360JNI.new_ThreadSettings(), true);
  }

}
