/*
 * Keeps a 3D vector in native memory and forwards arithmetic and construction helpers to native
 * code. Methods returning void, such as set, normalise, abs, clampMagnitude and rotateByVectors,
 * work on this vector's own native data. Static helpers instead allocate a fresh native vector and
 * wrap it with ownership. Scalar results such as magnitude, Angle and DotProduct come back as
 * plain floats. Ownership follows the same rules as TBQuat: an owned wrapper frees its data once,
 * in delete.
 */
package com.cybera.audio360;

/**
 * Three floats x, y, z. +X is right, +Y up and +Z forward; angles are in degrees. Methods that
 * return a vector hand back a new wrapper that owns its native copy.
 */
public class TBVector {
  private transient long swigCPtr;
  /**
   * Set by the public constructors and static helpers; a wrapper built with false leaves freeing
   * to another owner.
   */
  protected transient boolean swigCMemOwn;

  protected TBVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TBVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the pointer is zeroed after freeing, so the finalizer and an explicit call
   * cannot free the same data twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_TBVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(float value) {
    Audio360JNI.TBVector_x_set(swigCPtr, this, value);
  }

  public float getX() {
    return Audio360JNI.TBVector_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    Audio360JNI.TBVector_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return Audio360JNI.TBVector_y_get(swigCPtr, this);
  }

  public void setZ(float value) {
    Audio360JNI.TBVector_z_set(swigCPtr, this, value);
  }

  public float getZ() {
    return Audio360JNI.TBVector_z_get(swigCPtr, this);
  }

  public TBVector() {
    this(Audio360JNI.new_TBVector__SWIG_0(), true);
  }

  public TBVector(float x, float y, float z) {
    this(Audio360JNI.new_TBVector__SWIG_1(x, y, z), true);
  }

  public TBVector(float v) {
    this(Audio360JNI.new_TBVector__SWIG_2(v), true);
  }

  public void set(float x, float y, float z) {
    Audio360JNI.TBVector_set(swigCPtr, this, x, y, z);
  }

  public void normalise() {
    Audio360JNI.TBVector_normalise(swigCPtr, this);
  }

  public void abs() {
    Audio360JNI.TBVector_abs__SWIG_0(swigCPtr, this);
  }

  public void clampMagnitude(float maxMagnitude) {
    Audio360JNI.TBVector_clampMagnitude(swigCPtr, this, maxMagnitude);
  }

  /**
   * Passes forward and up by pointer together with their wrappers, which stay reachable for the
   * whole call; null arguments become pointer 0.
   */
  public void rotateByVectors(TBVector forward, TBVector up) {
    Audio360JNI.TBVector_rotateByVectors(swigCPtr, this, TBVector.getCPtr(forward), forward, TBVector.getCPtr(up), up);
  }

  public float magnitude() {
    return Audio360JNI.TBVector_magnitude(swigCPtr, this);
  }

  public float magSquared() {
    return Audio360JNI.TBVector_magSquared(swigCPtr, this);
  }

  public float max_val() {
    return Audio360JNI.TBVector_max_val(swigCPtr, this);
  }

  public float min_val() {
    return Audio360JNI.TBVector_min_val(swigCPtr, this);
  }

  /**
   * precision is handed to native formatting; toString() with no argument calls a separate native
   * overload.
   */
  public String toString(int precision) {
    return Audio360JNI.TBVector_toString__SWIG_0(swigCPtr, this, precision);
  }

  public String toString() {
    return Audio360JNI.TBVector_toString__SWIG_1(swigCPtr, this);
  }

  /**
   * Each call wraps a fresh pointer with ownership, so every result must be freed on its own.
   */
  public static TBVector zero() {
    return new TBVector(Audio360JNI.TBVector_zero(), true);
  }

  public static TBVector up() {
    return new TBVector(Audio360JNI.TBVector_up(), true);
  }

  public static TBVector forward() {
    return new TBVector(Audio360JNI.TBVector_forward(), true);
  }

  public static TBVector getVectorFromAziEle(float azimuth, float elevation) {
    return new TBVector(Audio360JNI.TBVector_getVectorFromAziEle(azimuth, elevation), true);
  }

  /**
   * Works like getVectorFromAziEle with an added distance; both return new owned vectors.
   */
  public static TBVector getVectorFromAziEleDist(float azimuth, float elevation, float distance) {
    return new TBVector(Audio360JNI.TBVector_getVectorFromAziEleDist(azimuth, elevation, distance), true);
  }

  public static float Angle(TBVector a, TBVector b) {
    return Audio360JNI.TBVector_Angle(TBVector.getCPtr(a), a, TBVector.getCPtr(b), b);
  }

  public static float DotProduct(TBVector a, TBVector b) {
    return Audio360JNI.TBVector_DotProduct(TBVector.getCPtr(a), a, TBVector.getCPtr(b), b);
  }

  public static TBVector CrossProduct(TBVector a, TBVector b) {
    return new TBVector(Audio360JNI.TBVector_CrossProduct(TBVector.getCPtr(a), a, TBVector.getCPtr(b), b), true);
  }

  public static TBVector projectOntoPlane(TBVector vector, TBVector planeNormal) {
    return new TBVector(Audio360JNI.TBVector_projectOntoPlane(TBVector.getCPtr(vector), vector, TBVector.getCPtr(planeNormal), planeNormal), true);
  }

  /**
   * Takes Euler angles packed in a TBVector and returns the result as a new owned TBVector.
   */
  public static TBVector getVectorFromEuler(TBVector eulerAngles) {
    return new TBVector(Audio360JNI.TBVector_getVectorFromEuler(TBVector.getCPtr(eulerAngles), eulerAngles), true);
  }

}
