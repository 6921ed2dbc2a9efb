/*
 * Wraps a native DirectionalProps struct held as a raw pointer, and forwards each field read and
 * write to Audio360JNI native calls. An instance either owns the native memory (the public
 * constructors) or only borrows it (the protected constructor with false). delete frees owned
 * memory once and zeroes the pointer, and finalize calls delete when the object is collected.
 */
package com.cybera.audio360;

public class DirectionalProps {
  /**
   * True means delete must free the native struct; false means something else frees it and delete
   * only drops the pointer.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DirectionalProps(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DirectionalProps obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and finalize cannot both free the struct. Clearing the
   * flag before the native delete and then zeroing the pointer makes any later call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_DirectionalProps(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEffectLevel(float value) {
    Audio360JNI.DirectionalProps_effectLevel_set(swigCPtr, this, value);
  }

  public float getEffectLevel() {
    return Audio360JNI.DirectionalProps_effectLevel_get(swigCPtr, this);
  }

  public void setConeArea(float value) {
    Audio360JNI.DirectionalProps_coneArea_set(swigCPtr, this, value);
  }

  public float getConeArea() {
    return Audio360JNI.DirectionalProps_coneArea_get(swigCPtr, this);
  }

  public DirectionalProps() {
    this(Audio360JNI.new_DirectionalProps__SWIG_0(), true);
  }

  public DirectionalProps(float effectLevel, float coneArea) {
    this(Audio360JNI.new_DirectionalProps__SWIG_1(effectLevel, coneArea), true);
  }

  /**
   * Writes both fields in one native call instead of two separate setter calls.
   */
  public void set(float effectLevel, float coneArea) {
    Audio360JNI.DirectionalProps_set(swigCPtr, this, effectLevel, coneArea);
  }

}
