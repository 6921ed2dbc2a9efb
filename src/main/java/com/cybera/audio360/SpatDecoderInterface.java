/*
 * Exposes the controls shared by spatial decoders: focus, per-channel volume, reverb send and
 * indexed effect inserts, on top of Object3D's position and rotation. Each method forwards
 * swigCPtr and this to Audio360JNI. Enum arguments become ints through swigValue(), and returned
 * codes become EngineError or EffectType constants. Subclasses such as SpatDecoderFile pass an
 * upcast pointer to this constructor, which upcasts it again for Object3D.
 */
package com.cybera.audio360;

public class SpatDecoderInterface extends Object3D {
  /**
   * Address seen as this class. It shadows the same-named fields at other levels, so each level's
   * delete() clears only its own.
   */
  private transient long swigCPtr;

  protected SpatDecoderInterface(long cPtr, boolean cMemoryOwn) {
    super(Audio360JNI.SpatDecoderInterface_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpatDecoderInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs before Object3D.delete(). When owning, it clears the shared swigCMemOwn flag and throws,
   * so the superclasses are not reached in that call.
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

  /**
   * Horizontal and vertical focus are switched separately.
   */
  public void enableFocus(boolean enableHorizontal, boolean enableVertical) {
    Audio360JNI.SpatDecoderInterface_enableFocus(swigCPtr, this, enableHorizontal, enableVertical);
  }

  public void setFocusProperties(float focusGainDb, float offGainDb) {
    Audio360JNI.SpatDecoderInterface_setFocusProperties(swigCPtr, this, focusGainDb, offGainDb);
  }

  public void setOffFocusLeveldB(float leveldB) {
    Audio360JNI.SpatDecoderInterface_setOffFocusLeveldB(swigCPtr, this, leveldB);
  }

  public void setFocusWidthDegrees(float focusWidth) {
    Audio360JNI.SpatDecoderInterface_setFocusWidthDegrees(swigCPtr, this, focusWidth);
  }

  /**
   * A null quaternion is sent as address 0.
   */
  public void setFocusOrientationQuat(TBQuat newQuat) {
    Audio360JNI.SpatDecoderInterface_setFocusOrientationQuat(swigCPtr, this, TBQuat.getCPtr(newQuat), newQuat);
  }

  /**
   * Left and right levels are set separately, and initTransition is forwarded as given.
   */
  public void setVolume(float leftChannel, float rightChannel, boolean initTransition) {
    Audio360JNI.SpatDecoderInterface_setVolume__SWIG_0(swigCPtr, this, leftChannel, rightChannel, initTransition);
  }

  /**
   * Leaves out initTransition and calls a separate native entry point.
   */
  public void setVolume(float leftChannel, float rightChannel) {
    Audio360JNI.SpatDecoderInterface_setVolume__SWIG_1(swigCPtr, this, leftChannel, rightChannel);
  }

  public void setVolumeDecibels(float leftChannel, float rightChannel, boolean initTransition) {
    Audio360JNI.SpatDecoderInterface_setVolumeDecibels__SWIG_0(swigCPtr, this, leftChannel, rightChannel, initTransition);
  }

  public void setVolumeDecibels(float leftChannel, float rightChannel) {
    Audio360JNI.SpatDecoderInterface_setVolumeDecibels__SWIG_1(swigCPtr, this, leftChannel, rightChannel);
  }

  /**
   * Returns a single float, although the setters take one level per channel.
   */
  public float getVolume() {
    return Audio360JNI.SpatDecoderInterface_getVolume(swigCPtr, this);
  }

  public float getVolumeDecibels() {
    return Audio360JNI.SpatDecoderInterface_getVolumeDecibels(swigCPtr, this);
  }

  public EngineError bypassReverbSend(boolean enabled) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderInterface_bypassReverbSend(swigCPtr, this, enabled));
  }

  public boolean isReverbSendBypassed() {
    return Audio360JNI.SpatDecoderInterface_isReverbSendBypassed(swigCPtr, this);
  }

  public EngineError setReverbSendLevel(float leveldB) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderInterface_setReverbSendLevel(swigCPtr, this, leveldB));
  }

  public float getReverbSendLevel() {
    return Audio360JNI.SpatDecoderInterface_getReverbSendLevel(swigCPtr, this);
  }

  /**
   * effectIndex and type are converted in Java, so null for either throws NullPointerException
   * before the native call.
   */
  public EngineError addEffectInsert(EffectIndex effectIndex, EffectType type) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderInterface_addEffectInsert(swigCPtr, this, effectIndex.swigValue(), type.swigValue()));
  }

  public EngineError removeEffectInsert(EffectIndex effectIndex) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderInterface_removeEffectInsert(swigCPtr, this, effectIndex.swigValue()));
  }

  public EngineError bypassEffectInsert(EffectIndex effectIndex, boolean bypass) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderInterface_bypassEffectInsert(swigCPtr, this, effectIndex.swigValue(), bypass));
  }

  public EngineError setEffectInsertParam(EffectIndex effectIndex, EffectParam param, float value) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderInterface_setEffectInsertParam(swigCPtr, this, effectIndex.swigValue(), param.swigValue(), value));
  }

  /**
   * Unlike the setter, this returns a bare float rather than an EngineError status.
   */
  public float getEffectInsertParam(EffectIndex effectIndex, EffectParam param) {
    return Audio360JNI.SpatDecoderInterface_getEffectInsertParam(swigCPtr, this, effectIndex.swigValue(), param.swigValue());
  }

  public boolean isEffectInsertActive(EffectIndex effectIndex) {
    return Audio360JNI.SpatDecoderInterface_isEffectInsertActive(swigCPtr, this, effectIndex.swigValue());
  }

  public boolean isEffectInsertBypassed(EffectIndex effectIndex) {
    return Audio360JNI.SpatDecoderInterface_isEffectInsertBypassed(swigCPtr, this, effectIndex.swigValue());
  }

  /**
   * The native int is mapped back through EffectType.swigToEnum.
   */
  public EffectType getEffectType(EffectIndex effectIndex) {
    return EffectType.swigToEnum(Audio360JNI.SpatDecoderInterface_getEffectType(swigCPtr, this, effectIndex.swigValue()));
  }

}
