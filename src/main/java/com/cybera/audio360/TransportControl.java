/*
 * Forwards each transport command to native code and maps the returned int to EngineError, or to
 * PlayState for getPlayState. Fade lengths and schedule times are floats in milliseconds, passed
 * unchanged. Each scheduled call has one form without a fade and one with it, bound to separate
 * native overloads. Ownership is tracked as in the other wrappers, but delete cannot free anything
 * here.
 */
package com.cybera.audio360;

/**
 * Root of the playable native objects (Object3D and below): play, pause and stop, at once, with a
 * fade or at a scheduled time, and the resulting PlayState. The engine creates and destroys these
 * objects, so there is no native destructor to call from here.
 */
public class TransportControl {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TransportControl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TransportControl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * An owned wrapper throws UnsupportedOperationException instead of freeing. The flag is cleared
   * first, so a repeat call, or the later finalize, zeroes the pointer without throwing. The JVM
   * ignores an exception thrown from finalize itself.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  /**
   * Acts at once; the WithFade and Scheduled variants below take durations and times in
   * milliseconds.
   */
  public EngineError play() {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_play(swigCPtr, this));
  }

  public EngineError pause() {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pause(swigCPtr, this));
  }

  public EngineError stop() {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stop(swigCPtr, this));
  }

  public EngineError playWithFade(float fadeDurationMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_playWithFade(swigCPtr, this, fadeDurationMs));
  }

  public EngineError pauseWithFade(float fadeDurationMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pauseWithFade(swigCPtr, this, fadeDurationMs));
  }

  public EngineError stopWithFade(float fadeDurationMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stopWithFade(swigCPtr, this, fadeDurationMs));
  }

  public EngineError playScheduled(float timeInMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_playScheduled__SWIG_0(swigCPtr, this, timeInMs));
  }

  public EngineError playScheduled(float timeInMs, float fadeDurationMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_playScheduled__SWIG_1(swigCPtr, this, timeInMs, fadeDurationMs));
  }

  public EngineError pauseScheduled(float timeInMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pauseScheduled__SWIG_0(swigCPtr, this, timeInMs));
  }

  public EngineError pauseScheduled(float timeInMs, float fadeDurationMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pauseScheduled__SWIG_1(swigCPtr, this, timeInMs, fadeDurationMs));
  }

  public EngineError stopScheduled(float timeInMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stopScheduled__SWIG_0(swigCPtr, this, timeInMs));
  }

  public EngineError stopScheduled(float timeInMs, float fadeDurationMs) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stopScheduled__SWIG_1(swigCPtr, this, timeInMs, fadeDurationMs));
  }

  /**
   * Unlike the transport calls, this returns no EngineError, so there is no status to check.
   */
  public void cancelScheduledParams() {
    Audio360JNI.TransportControl_cancelScheduledParams(swigCPtr, this);
  }

  public PlayState getPlayState() {
    return PlayState.swigToEnum(Audio360JNI.TransportControl_getPlayState(swigCPtr, this));
  }

}
