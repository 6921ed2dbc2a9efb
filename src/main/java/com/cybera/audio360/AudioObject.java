/*
 * Wraps a native audio object on top of the SpatDecoderInterface base. open() attaches a file, a
 * file with an AssetDescriptor, an IOStream or an AudioFormatDecoder. The other methods seek,
 * report timing and asset length, and set spatialisation, attenuation, directionality, pitch,
 * looping and per-object effects, all by forwarding the handle to Audio360JNI. Effects and the
 * output bus come back as SWIGTYPE_p_void wrappers built without ownership, and null stands for a
 * zero native result. The installed event listener is kept in a Java field so that it can be
 * replaced and the old one deleted.
 */
package com.cybera.audio360;

public class AudioObject extends SpatDecoderInterface {
  /**
   * Handle typed as the derived native object. The base class receives the upcast handle, which
   * can differ from this one, so each class calls native code with its own handle.
   */
  private transient long swigCPtr;

  protected AudioObject(long cPtr, boolean cMemoryOwn) {
    // AudioObject_SWIGUpcast converts the handle to the base type before super stores it, while
    // this class keeps the original for its own calls.
    super(Audio360JNI.AudioObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * An owned object cannot be destroyed from Java: the ownership flag is cleared and the call
   * throws before super.delete() runs. A non-owned wrapper zeroes its own handle and then lets the
   * base class run its delete().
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
   * The previous listener is deleted once the new one is installed, so a replaced listener must
   * not be used again. Setting the current listener again keeps it.
   */
  public void setEventListener(EventListener listener)
  {
    // Trace: with A installed, setEventListener(B) stores B, installs it, then deletes A.
    // setEventListener(null) installs null and deletes the current listener. Calling
    // setEventListener(B) again while B is installed deletes nothing.
    EventListener previous = eventListener_;
    eventListener_ = listener;
    // The new listener is installed before the old one is deleted, so the native side has been
    // given its replacement by the time the old one is freed.
    setEventListenerInternal(eventListener_);
    if (previous != null && previous != listener) {
      previous.delete();
    }
  }

  public EngineError open(String fileName) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_open__SWIG_0(swigCPtr, this, fileName));
  }

  public EngineError open(String fileName, AssetDescriptor assetInfo) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_open__SWIG_1(swigCPtr, this, fileName, AssetDescriptor.getCPtr(assetInfo), assetInfo));
  }

  public EngineError open(IOStream stream, boolean freeOnDestruct) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_open__SWIG_2(swigCPtr, this, IOStream.getCPtr(stream), stream, freeOnDestruct));
  }

  public EngineError open(AudioFormatDecoder decoder) {
    // The decoder's handle goes over together with the decoder wrapper. Its ownership flag is left
    // untouched here, so that wrapper's delete() behaves as before.
    return EngineError.swigToEnum(Audio360JNI.AudioObject_open__SWIG_3(swigCPtr, this, AudioFormatDecoder.getCPtr(decoder), decoder));
  }

  public void close() {
    Audio360JNI.AudioObject_close(swigCPtr, this);
  }

  public boolean isOpen() {
    return Audio360JNI.AudioObject_isOpen(swigCPtr, this);
  }

  public EngineError seekToSample(long sample) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_seekToSample(swigCPtr, this, sample));
  }

  public EngineError seekToMs(float ms) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_seekToMs(swigCPtr, this, ms));
  }

  public long getElapsedTimeInSamples() {
    return Audio360JNI.AudioObject_getElapsedTimeInSamples(swigCPtr, this);
  }

  public double getElapsedTimeInMs() {
    return Audio360JNI.AudioObject_getElapsedTimeInMs(swigCPtr, this);
  }

  public long getAssetDurationInSamples() {
    return Audio360JNI.AudioObject_getAssetDurationInSamples(swigCPtr, this);
  }

  public float getAssetDurationInMs() {
    return Audio360JNI.AudioObject_getAssetDurationInMs(swigCPtr, this);
  }

  public void shouldSpatialise(boolean spatialise) {
    Audio360JNI.AudioObject_shouldSpatialise(swigCPtr, this, spatialise);
  }

  public boolean isSpatialised() {
    return Audio360JNI.AudioObject_isSpatialised(swigCPtr, this);
  }

  public void overrideRanking(boolean shouldOverride) {
    Audio360JNI.AudioObject_overrideRanking(swigCPtr, this, shouldOverride);
  }

  public EngineError setSpatialisationType(SpatialisationType spatialisationType) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_setSpatialisationType(swigCPtr, this, spatialisationType.swigValue()));
  }

  public SpatialisationType getSpatialisationType() {
    return SpatialisationType.swigToEnum(Audio360JNI.AudioObject_getSpatialisationType(swigCPtr, this));
  }

  public boolean enableLooping(boolean looping) {
    return Audio360JNI.AudioObject_enableLooping(swigCPtr, this, looping);
  }

  public boolean loopingEnabled() {
    return Audio360JNI.AudioObject_loopingEnabled(swigCPtr, this);
  }

  public void setAttenuationMode(AttenuationMode mode) {
    Audio360JNI.AudioObject_setAttenuationMode(swigCPtr, this, mode.swigValue());
  }

  public AttenuationMode getAttenuationMode() {
    return AttenuationMode.swigToEnum(Audio360JNI.AudioObject_getAttenuationMode(swigCPtr, this));
  }

  public void setAttenuationProperties(AttenuationProps props) {
    Audio360JNI.AudioObject_setAttenuationProperties(swigCPtr, this, AttenuationProps.getCPtr(props), props);
  }

  public AttenuationProps getAttenuationProperties() {
    // Each call builds a new wrapper and passes true as its ownership flag.
    return new AttenuationProps(Audio360JNI.AudioObject_getAttenuationProperties(swigCPtr, this), true);
  }

  public void setDirectionalityEnabled(boolean enabled) {
    Audio360JNI.AudioObject_setDirectionalityEnabled(swigCPtr, this, enabled);
  }

  public boolean isDirectionalityEnabled() {
    return Audio360JNI.AudioObject_isDirectionalityEnabled(swigCPtr, this);
  }

  public void setDirectionalProperties(DirectionalProps props) {
    Audio360JNI.AudioObject_setDirectionalProperties(swigCPtr, this, DirectionalProps.getCPtr(props), props);
  }

  public DirectionalProps getDirectionalProperties() {
    return new DirectionalProps(Audio360JNI.AudioObject_getDirectionalProperties(swigCPtr, this), true);
  }

  public void setPitch(float pitch) {
    Audio360JNI.AudioObject_setPitch(swigCPtr, this, pitch);
  }

  public float getPitch() {
    return Audio360JNI.AudioObject_getPitch(swigCPtr, this);
  }

  public SWIGTYPE_p_void createEffect(EffectType type) {
    long cPtr = Audio360JNI.AudioObject_createEffect(swigCPtr, this, type.swigValue());
    // Wrapped with ownership false; effects are released through destroyEffect. A zero native
    // result becomes null.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public void destroyEffect(SWIGTYPE_p_void effect) {
    // Only the raw handle is extracted with SWIGTYPE_p_void.getCPtr. Unlike most calls here, the
    // effect wrapper itself is not passed along.
    Audio360JNI.AudioObject_destroyEffect(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect));
  }

  public EffectType getEffectTypeForHandle(SWIGTYPE_p_void effect) {
    return EffectType.swigToEnum(Audio360JNI.AudioObject_getEffectTypeForHandle(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect)));
  }

  public EngineError setEffectType(SWIGTYPE_p_void effect, EffectType effectType) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_setEffectType(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect), effectType.swigValue()));
  }

  public EngineError bypassEffect(SWIGTYPE_p_void effect, boolean bypass) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_bypassEffect(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect), bypass));
  }

  public boolean isEffectBypassed(SWIGTYPE_p_void effect) {
    return Audio360JNI.AudioObject_isEffectBypassed(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect));
  }

  public EngineError setEffectParam(SWIGTYPE_p_void effect, EffectParam param, float value) {
    return EngineError.swigToEnum(Audio360JNI.AudioObject_setEffectParam(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect), param.swigValue(), value));
  }

  public float getEffectParam(SWIGTYPE_p_void effect, EffectParam param) {
    return Audio360JNI.AudioObject_getEffectParam(swigCPtr, this, SWIGTYPE_p_void.getCPtr(effect), param.swigValue());
  }

  public long getNumberOfEffects() {
    return Audio360JNI.AudioObject_getNumberOfEffects(swigCPtr, this);
  }

  public SWIGTYPE_p_void getEffect(long index) {
    // A zero native result comes back as null rather than as a wrapper around a zero handle.
    long cPtr = Audio360JNI.AudioObject_getEffect(swigCPtr, this, index);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public SWIGTYPE_p_void getOutputBus() {
    long cPtr = Audio360JNI.AudioObject_getOutputBus(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  private void setEventListenerInternal(EventListener listener)
  {
    Audio360JNI.AudioObject_setEventListenerInternal(swigCPtr, this, EventListener.getCPtr(listener), listener);
  }

  /**
   * Java-side reference to the installed listener. setEventListener compares against it and
   * deletes the replaced one, and it keeps the listener reachable from this wrapper.
   */
  private EventListener eventListener_;
}
