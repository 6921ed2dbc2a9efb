/*
 * Wraps a native platform-settings object holding a single flag, useAndroidFastPath, which is read
 * and written through Audio360JNI. The public constructor creates and owns the native object, and
 * delete() or finalize() frees it once.
 */
package com.cybera.audio360;

public class PlatformSettings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected PlatformSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PlatformSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when this wrapper owns it, then zeroes swigCPtr so any repeated
   * call is a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_PlatformSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUseAndroidFastPath(boolean value) {
    Audio360JNI.PlatformSettings_useAndroidFastPath_set(swigCPtr, this, value);
  }

  public boolean getUseAndroidFastPath() {
    return Audio360JNI.PlatformSettings_useAndroidFastPath_get(swigCPtr, this);
  }

  public PlatformSettings() {
    this(Audio360JNI.new_PlatformSettings(), true);
  }

}
