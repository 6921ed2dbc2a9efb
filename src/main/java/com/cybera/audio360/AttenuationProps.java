/*
 * Wraps a native attenuation record through the pointer in swigCPtr, and every getter and setter
 * reads or writes that native field directly, so the values live only on the native side. Each
 * public constructor allocates the record and owns it. delete, called directly or from finalize,
 * frees the record once and then zeroes the pointer.
 */
package com.cybera.audio360;

/**
 * Distance attenuation of an AudioObject: the distances where it starts and stops, its factor,
 * and whether it mutes past the maximum.
 */
public class AttenuationProps {
  /**
   * Address of the native record; it becomes 0 after delete.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native record; wrappers built with false only borrow it.
   */
  protected transient boolean swigCMemOwn;

  protected AttenuationProps(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this record to native calls; a null wrapper maps to pointer 0.
   */
  protected static long getCPtr(AttenuationProps obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that the finalizer and a caller cannot both free the record. Clearing the flag
   * and zeroing the pointer turn any later call into a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AttenuationProps(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMinimumDistance(float value) {
    Audio360JNI.AttenuationProps_minimumDistance_set(swigCPtr, this, value);
  }

  public float getMinimumDistance() {
    return Audio360JNI.AttenuationProps_minimumDistance_get(swigCPtr, this);
  }

  public void setMaximumDistance(float value) {
    Audio360JNI.AttenuationProps_maximumDistance_set(swigCPtr, this, value);
  }

  public float getMaximumDistance() {
    return Audio360JNI.AttenuationProps_maximumDistance_get(swigCPtr, this);
  }

  public void setFactor(float value) {
    Audio360JNI.AttenuationProps_factor_set(swigCPtr, this, value);
  }

  public float getFactor() {
    return Audio360JNI.AttenuationProps_factor_get(swigCPtr, this);
  }

  public void setMaxDistanceMute(boolean value) {
    Audio360JNI.AttenuationProps_maxDistanceMute_set(swigCPtr, this, value);
  }

  public boolean getMaxDistanceMute() {
    return Audio360JNI.AttenuationProps_maxDistanceMute_get(swigCPtr, this);
  }

  public AttenuationProps() {
    this(Audio360JNI.new_AttenuationProps__SWIG_0(), true);
  }

  public AttenuationProps(float minimumDistance, float maximumDistance, float factor, boolean maxDistanceMute) {
    this(Audio360JNI.new_AttenuationProps__SWIG_1(minimumDistance, maximumDistance, factor, maxDistanceMute), true);
  }

  public AttenuationProps(float minimumDistance, float maximumDistance, float factor) {
    this(Audio360JNI.new_AttenuationProps__SWIG_2(minimumDistance, maximumDistance, factor), true);
  }

}
