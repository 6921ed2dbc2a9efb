/*
 * Adds position and rotation to the TransportControl wrapper, forwarding each call through
 * Audio360JNI and turning status codes into EngineError constants. The superclass receives the
 * pointer after Object3D_SWIGUpcast, while this class keeps the original pointer for its own
 * calls.
 */
package com.cybera.audio360;

public class Object3D extends TransportControl {
  private transient long swigCPtr;

  protected Object3D(long cPtr, boolean cMemoryOwn) {
    super(Audio360JNI.Object3D_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Object3D obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * An owning instance cannot free its native object from Java: the flag is cleared and the
   * exception thrown with swigCPtr still set, so only a non-owning instance, or a second call,
   * reaches the zeroing and super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EngineError setPosition(TBVector point) {
    return EngineError.swigToEnum(Audio360JNI.Object3D_setPosition(swigCPtr, this, TBVector.getCPtr(point), point));
  }

  /**
   * Each call returns a fresh TBVector wrapper created with ownership true.
   */
  public TBVector getPosition() {
    return new TBVector(Audio360JNI.Object3D_getPosition(swigCPtr, this), true);
  }

  public EngineError setRotation(TBQuat rot) {
    return EngineError.swigToEnum(Audio360JNI.Object3D_setRotation__SWIG_0(swigCPtr, this, TBQuat.getCPtr(rot), rot));
  }

  public EngineError setRotation(TBVector forward, TBVector up) {
    return EngineError.swigToEnum(Audio360JNI.Object3D_setRotation__SWIG_1(swigCPtr, this, TBVector.getCPtr(forward), forward, TBVector.getCPtr(up), up));
  }

  public TBQuat getRotation() {
    return new TBQuat(Audio360JNI.Object3D_getRotation(swigCPtr, this), true);
  }

}
