/*
 * Holds a quaternion in native memory and reaches its components, normalisation, formatting and
 * rotation helpers through native calls. The instance setters and normalise change this quaternion
 * in place. Each static helper builds its result natively and wraps it with ownership set, so the
 * caller frees it with delete or leaves it to finalize. Arguments are passed as both pointer and
 * wrapper, which keeps each wrapper reachable during the call, and so keeps its finalizer from
 * freeing the native data.
 */
package com.cybera.audio360;

/**
 * Rotation quaternion w, x, y, z; the default is the identity. Euler angles are (yaw, pitch, roll)
 * in degrees, carried in a TBVector's x, y, z. Methods that return a quaternion or vector hand
 * back a new wrapper that owns its native copy.
 */
public class TBQuat {
  private transient long swigCPtr;
  /**
   * True for every wrapper made by the public constructors and static helpers here; only such
   * wrappers free their native quaternion.
   */
  protected transient boolean swigCMemOwn;

  protected TBQuat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TBQuat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native quaternion only when it is owned. Zeroing the pointer afterwards makes repeat
   * calls, and the later finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_TBQuat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setW(float value) {
    Audio360JNI.TBQuat_w_set(swigCPtr, this, value);
  }

  public float getW() {
    return Audio360JNI.TBQuat_w_get(swigCPtr, this);
  }

  public void setX(float value) {
    Audio360JNI.TBQuat_x_set(swigCPtr, this, value);
  }

  public float getX() {
    return Audio360JNI.TBQuat_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    Audio360JNI.TBQuat_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return Audio360JNI.TBQuat_y_get(swigCPtr, this);
  }

  public void setZ(float value) {
    Audio360JNI.TBQuat_z_set(swigCPtr, this, value);
  }

  public float getZ() {
    return Audio360JNI.TBQuat_z_get(swigCPtr, this);
  }

  public TBQuat() {
    this(Audio360JNI.new_TBQuat__SWIG_0(), true);
  }

  public TBQuat(float w, float x, float y, float z) {
    this(Audio360JNI.new_TBQuat__SWIG_1(w, x, y, z), true);
  }

  /**
   * Builds a separate owned native quaternion from q; a null q goes through as pointer 0.
   */
  public TBQuat(TBQuat q) {
    this(Audio360JNI.new_TBQuat__SWIG_2(TBQuat.getCPtr(q), q), true);
  }

  /**
   * Returns nothing, so the result lands in this quaternion's own native data.
   */
  public void normalise() {
    Audio360JNI.TBQuat_normalise(swigCPtr, this);
  }

  /**
   * precision goes straight to native formatting; the no-argument toString calls a separate native
   * overload.
   */
  public String toString(int precision) {
    return Audio360JNI.TBQuat_toString__SWIG_0(swigCPtr, this, precision);
  }

  public String toString() {
    return Audio360JNI.TBQuat_toString__SWIG_1(swigCPtr, this);
  }

  public static TBQuat identity() {
    return new TBQuat(Audio360JNI.TBQuat_identity(), true);
  }

  public static TBQuat generateRandomQuat() {
    return new TBQuat(Audio360JNI.TBQuat_generateRandomQuat(), true);
  }

  /**
   * Takes components in the OpenGL convention and returns the converted rotation as a new owned
   * quaternion.
   */
  public static TBQuat convertFromOpenGLQuaternion(float w, float x, float y, float z) {
    return new TBQuat(Audio360JNI.TBQuat_convertFromOpenGLQuaternion(w, x, y, z), true);
  }

  public static TBQuat getQuatFromEulerAngles(float yaw, float pitch, float roll) {
    return new TBQuat(Audio360JNI.TBQuat_getQuatFromEulerAngles(yaw, pitch, roll), true);
  }

  public static TBQuat getQuatFromMatrix(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
    return new TBQuat(Audio360JNI.TBQuat_getQuatFromMatrix(m00, m01, m02, m10, m11, m12, m20, m21, m22), true);
  }

  public static TBQuat getQuatFromForwardAndUpVectors(TBVector forward, TBVector up) {
    return new TBQuat(Audio360JNI.TBQuat_getQuatFromForwardAndUpVectors(TBVector.getCPtr(forward), forward, TBVector.getCPtr(up), up), true);
  }

  public static TBQuat getFromToQuatRotation(TBVector from, TBVector to) {
    return new TBQuat(Audio360JNI.TBQuat_getFromToQuatRotation(TBVector.getCPtr(from), from, TBVector.getCPtr(to), to), true);
  }

  public static TBQuat invert(TBQuat q) {
    return new TBQuat(Audio360JNI.TBQuat_invert(TBQuat.getCPtr(q), q), true);
  }

  /**
   * The result is a new owned quaternion that, as the name says, is not normalised. Callers that
   * need a unit rotation call normalise on it.
   */
  public static TBQuat quatProductUnNormalised(TBQuat a, TBQuat b) {
    return new TBQuat(Audio360JNI.TBQuat_quatProductUnNormalised(TBQuat.getCPtr(a), a, TBQuat.getCPtr(b), b), true);
  }

  /**
   * The angles come back as a new owned TBVector rather than as a quaternion.
   */
  public static TBVector getEulerAnglesFromQuat(TBQuat q) {
    return new TBVector(Audio360JNI.TBQuat_getEulerAnglesFromQuat(TBQuat.getCPtr(q), q), true);
  }

  public static TBVector getForwardFromQuat(TBQuat q) {
    return new TBVector(Audio360JNI.TBQuat_getForwardFromQuat(TBQuat.getCPtr(q), q), true);
  }

  public static TBVector getUpFromQuat(TBQuat q) {
    return new TBVector(Audio360JNI.TBQuat_getUpFromQuat(TBQuat.getCPtr(q), q), true);
  }

  public static TBVector getRightFromQuat(TBQuat q) {
    return new TBVector(Audio360JNI.TBQuat_getRightFromQuat(TBQuat.getCPtr(q), q), true);
  }

  public static TBVector rotateVectorByQuat(TBQuat q, TBVector v) {
    return new TBVector(Audio360JNI.TBQuat_rotateVectorByQuat(TBQuat.getCPtr(q), q, TBVector.getCPtr(v), v), true);
  }

  public static TBVector antiRotateVectorByQuat(TBQuat q, TBVector v) {
    return new TBVector(Audio360JNI.TBQuat_antiRotateVectorByQuat(TBQuat.getCPtr(q), q, TBVector.getCPtr(v), v), true);
  }

}
