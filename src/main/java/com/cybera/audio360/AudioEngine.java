package com.cybera.audio360;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Java handle for a native engine. swigCPtr is the native address, and 0 means there is none or it
 * has been released. swigCMemOwn says whether delete() frees the native engine.
 */
public class AudioEngine {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected AudioEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper maps to 0, so callers can pass null straight through to native calls.
   */
  protected static long getCPtr(AudioEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * This is a fallback for engines that were never released explicitly. delete() does nothing on a
   * zeroed pointer, so an earlier explicit delete() makes this harmless.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once. The ownership flag is cleared before the native free, and the
   * pointer is zeroed afterwards, so a second call or finalize() never frees twice. It is
   * synchronized so two threads cannot both see a non-zero pointer. After this runs, every other
   * method passes a zero pointer to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioEngine(swigCPtr);
      }
      // Zeroed even when not owned, so this wrapper stops using the native engine in either case.
      swigCPtr = 0;
    }
  }

  public static final int AUDIO360_MAX_BUS_NAME_SIZE = 256;
  private EventListener eventListener_;
  /**
   * The field keeps a strong Java reference, so the listener is not garbage-collected while this
   * engine holds it. The previous listener has delete() called on it after the new one is stored
   * and passed on, unless it is the same listener. Passing null clears the field and passes null
   * to the native setter.
   */
  public void setEventListener(EventListener listener) {
    EventListener previous = eventListener_;
    eventListener_ = listener;
    setEventListenerInternal(listener);
    if (previous != null && previous != listener) {
      previous.delete();
    }
  }
  public EngineError start() {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_start(swigCPtr, this));
  }

  public EngineError suspend() {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_suspend(swigCPtr, this));
  }

  public EngineError setNumBinaural(int numData) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setNumBinaural(swigCPtr, this, numData));
  }

  public int getNumBinaural() {
    return Audio360JNI.AudioEngine_getNumBinaural(swigCPtr, this);
  }

  public void setListenerRotation(TBVector forward, TBVector up) {
    Audio360JNI.AudioEngine_setListenerRotation__SWIG_0(swigCPtr, this, TBVector.getCPtr(forward), forward, TBVector.getCPtr(up), up);
  }

  public void setListenerRotation(TBQuat q) {
    Audio360JNI.AudioEngine_setListenerRotation__SWIG_1(swigCPtr, this, TBQuat.getCPtr(q), q);
  }

  public void setListenerRotation(float yawDegrees, float pitchDegrees, float rollDegrees) {
    Audio360JNI.AudioEngine_setListenerRotation__SWIG_2(swigCPtr, this, yawDegrees, pitchDegrees, rollDegrees);
  }

  public void setListenerPosition(TBVector pos) {
    Audio360JNI.AudioEngine_setListenerPosition(swigCPtr, this, TBVector.getCPtr(pos), pos);
  }

  /**
   * Each getter returning TBVector or TBQuat makes a new wrapper with ownership true, so every
   * call yields an independent object that frees its own native memory.
   */
  public TBVector getListenerPosition() {
    return new TBVector(Audio360JNI.AudioEngine_getListenerPosition(swigCPtr, this), true);
  }

  public TBQuat getListenerRotation() {
    return new TBQuat(Audio360JNI.AudioEngine_getListenerRotation(swigCPtr, this), true);
  }

  public TBVector getListenerForward() {
    return new TBVector(Audio360JNI.AudioEngine_getListenerForward(swigCPtr, this), true);
  }

  public TBVector getListenerUp() {
    return new TBVector(Audio360JNI.AudioEngine_getListenerUp(swigCPtr, this), true);
  }

  public void setListenerScale(float scale) {
    Audio360JNI.AudioEngine_setListenerScale(swigCPtr, this, scale);
  }

  public float getListenerScale() {
    return Audio360JNI.AudioEngine_getListenerScale(swigCPtr, this);
  }

  public void update() {
    Audio360JNI.AudioEngine_update(swigCPtr, this);
  }

  public EngineError enablePositionalTracking(boolean enable, TBVector trackingOrigin) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_enablePositionalTracking(swigCPtr, this, enable, TBVector.getCPtr(trackingOrigin), trackingOrigin));
  }

  public boolean positionalTrackingEnabled() {
    return Audio360JNI.AudioEngine_positionalTrackingEnabled(swigCPtr, this);
  }

  public int getBufferSize() {
    return Audio360JNI.AudioEngine_getBufferSize(swigCPtr, this);
  }

  public float getSampleRate() {
    return Audio360JNI.AudioEngine_getSampleRate(swigCPtr, this);
  }

  /**
   * length and offset are passed unchanged with the buffer. This method does not check them
   * against the buffer's capacity.
   */
  public EngineError getAudioMix(ByteBuffer buffer, int length, int offset) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_getAudioMix(swigCPtr, this, buffer, length, offset));
  }

  public EngineError setAudioInputMixCallback(SWIGTYPE_p_f_p_float_size_t_size_t_p_void__void fn, SWIGTYPE_p_void data) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setAudioInputMixCallback(swigCPtr, this, SWIGTYPE_p_f_p_float_size_t_size_t_p_void__void.getCPtr(fn), SWIGTYPE_p_void.getCPtr(data)));
  }

  public void destroySpatDecoderQueue(SpatDecoderQueue queue) {
    Audio360JNI.AudioEngine_destroySpatDecoderQueue(swigCPtr, this, SpatDecoderQueue.getCPtr(queue), queue);
  }

  /**
   * opts is dereferenced here, so a null opts throws NullPointerException before any native call.
   */
  public EngineError createSpatDecoderFile(SpatDecoderFile file, Options opts) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_createSpatDecoderFile__SWIG_0(swigCPtr, this, SpatDecoderFile.getCPtr(file), file, opts.swigValue()));
  }

  public void destroySpatDecoderFile(SpatDecoderFile file) {
    Audio360JNI.AudioEngine_destroySpatDecoderFile(swigCPtr, this, SpatDecoderFile.getCPtr(file), file);
  }

  public EngineError createAudioObject(AudioObject object, Options opts) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_createAudioObject__SWIG_0(swigCPtr, this, AudioObject.getCPtr(object), object, opts.swigValue()));
  }

  public void destroyAudioObject(AudioObject object) {
    Audio360JNI.AudioEngine_destroyAudioObject(swigCPtr, this, AudioObject.getCPtr(object), object);
  }

  public EngineError createBus(SWIGTYPE_p_p_void bus) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_createBus(swigCPtr, this, SWIGTYPE_p_p_void.getCPtr(bus)));
  }

  public EngineError destroyBus(SWIGTYPE_p_p_void bus) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_destroyBus(swigCPtr, this, SWIGTYPE_p_p_void.getCPtr(bus)));
  }

  public EngineError connectToMasterBus(SWIGTYPE_p_void output) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_connectToMasterBus__SWIG_0(swigCPtr, this, SWIGTYPE_p_void.getCPtr(output)));
  }

  public EngineError connectToMasterBus(AudioObject object) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_connectToMasterBus__SWIG_1(swigCPtr, this, AudioObject.getCPtr(object), object));
  }

  public EngineError connect(SWIGTYPE_p_void input, SWIGTYPE_p_void output) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_connect__SWIG_0(swigCPtr, this, SWIGTYPE_p_void.getCPtr(input), SWIGTYPE_p_void.getCPtr(output)));
  }

  public EngineError connect(AudioObject input, SWIGTYPE_p_void output) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_connect__SWIG_1(swigCPtr, this, AudioObject.getCPtr(input), input, SWIGTYPE_p_void.getCPtr(output)));
  }

  public EngineError disconnectOutput(SWIGTYPE_p_void output) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_disconnectOutput__SWIG_0(swigCPtr, this, SWIGTYPE_p_void.getCPtr(output)));
  }

  public EngineError disconnectOutput(AudioObject output) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_disconnectOutput__SWIG_1(swigCPtr, this, AudioObject.getCPtr(output), output));
  }

  public EngineError setGain(SWIGTYPE_p_void object, float gainLeft, float gainRight) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setGain(swigCPtr, this, SWIGTYPE_p_void.getCPtr(object), gainLeft, gainRight));
  }

  /**
   * The native call fills the caller's gain array rather than returning the values.
   */
  public EngineError getGain(SWIGTYPE_p_void object, float[] gain) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_getGain(swigCPtr, this, SWIGTYPE_p_void.getCPtr(object), gain));
  }

  public EngineError setName(SWIGTYPE_p_void object, String name) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setName(swigCPtr, this, SWIGTYPE_p_void.getCPtr(object), name));
  }

  public void enableTestTone(boolean enable, float frequency, float gain) {
    Audio360JNI.AudioEngine_enableTestTone__SWIG_0(swigCPtr, this, enable, frequency, gain);
  }

  public void enableTestTone(boolean enable, float frequency) {
    Audio360JNI.AudioEngine_enableTestTone__SWIG_1(swigCPtr, this, enable, frequency);
  }

  public void enableTestTone(boolean enable) {
    Audio360JNI.AudioEngine_enableTestTone__SWIG_2(swigCPtr, this, enable);
  }

  public int getVersionMajor() {
    return Audio360JNI.AudioEngine_getVersionMajor(swigCPtr, this);
  }

  public int getVersionMinor() {
    return Audio360JNI.AudioEngine_getVersionMinor(swigCPtr, this);
  }

  public int getVersionPatch() {
    return Audio360JNI.AudioEngine_getVersionPatch(swigCPtr, this);
  }

  public String getVersionHash() {
    return Audio360JNI.AudioEngine_getVersionHash(swigCPtr, this);
  }

  public LoudnessStatistics getRenderedLoudness() {
    return new LoudnessStatistics(Audio360JNI.AudioEngine_getRenderedLoudness(swigCPtr, this), true);
  }

  public void resetLoudness() {
    Audio360JNI.AudioEngine_resetLoudness(swigCPtr, this);
  }

  public void enableLoudness(boolean val) {
    Audio360JNI.AudioEngine_enableLoudness__SWIG_0(swigCPtr, this, val);
  }

  public void enableLoudness() {
    Audio360JNI.AudioEngine_enableLoudness__SWIG_1(swigCPtr, this);
  }

  public long getDSPTime() {
    return Audio360JNI.AudioEngine_getDSPTime(swigCPtr, this);
  }

  public EngineError setNumOutputBuffers(long numBuffers) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setNumOutputBuffers(swigCPtr, this, numBuffers));
  }

  public long getNumOutputBuffers() {
    return Audio360JNI.AudioEngine_getNumOutputBuffers(swigCPtr, this);
  }

  public int getOutputLatencySamples() {
    return Audio360JNI.AudioEngine_getOutputLatencySamples(swigCPtr, this);
  }

  public double getOutputLatencyMs() {
    return Audio360JNI.AudioEngine_getOutputLatencyMs(swigCPtr, this);
  }

  public String getOutputAudioDeviceName() {
    return Audio360JNI.AudioEngine_getOutputAudioDeviceName(swigCPtr, this);
  }

  public EngineError openAudioInput(String name) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_openAudioInput(swigCPtr, this, name));
  }

  public EngineError mixAudioInput(boolean enable) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_mixAudioInput(swigCPtr, this, enable));
  }

  public EngineError setInputMixGain(float gain) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setInputMixGain(swigCPtr, this, gain));
  }

  public EngineError closeAudioInput() {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_closeAudioInput(swigCPtr, this));
  }

  /**
   * Returns null when native returns 0. Otherwise the wrapper does not own the manager, so
   * releasing the wrapper never frees the engine's manager.
   */
  public AudioAssetManager getAudioAssetManager() {
    long cPtr = Audio360JNI.AudioEngine_getAudioAssetManager(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioAssetManager(cPtr, false);
  }

  public void setMasterVolume(float left, float right) {
    Audio360JNI.AudioEngine_setMasterVolume(swigCPtr, this, left, right);
  }

  public float getMasterVolume() {
    return Audio360JNI.AudioEngine_getMasterVolume(swigCPtr, this);
  }

  public void enableMasterMute(boolean enable) {
    Audio360JNI.AudioEngine_enableMasterMute(swigCPtr, this, enable);
  }

  public boolean isMasterMuteEnabled() {
    return Audio360JNI.AudioEngine_isMasterMuteEnabled(swigCPtr, this);
  }

  /**
   * Returns a new owning wrapper, a snapshot taken at the time of the call.
   */
  public EngineStatistics getStats() {
    return new EngineStatistics(Audio360JNI.AudioEngine_getStats(swigCPtr, this), true);
  }

  public static int getNumAudioDevices() {
    return Audio360JNI.AudioEngine_getNumAudioDevices();
  }

  public static String getAudioDeviceName(int index) {
    return Audio360JNI.AudioEngine_getAudioDeviceName(index);
  }

  public EngineError setMasterReverbBypass(boolean bypass) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setMasterReverbBypass(swigCPtr, this, bypass));
  }

  public boolean getMasterReverbBypass() {
    return Audio360JNI.AudioEngine_getMasterReverbBypass(swigCPtr, this);
  }

  public EngineError setMasterReverbWetLevel(float wetLevel) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setMasterReverbWetLevel(swigCPtr, this, wetLevel));
  }

  public float getMasterReverbWetLevel() {
    return Audio360JNI.AudioEngine_getMasterReverbWetLevel(swigCPtr, this);
  }

  public EngineError setMasterReverbRoomSize(float roomSize) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setMasterReverbRoomSize(swigCPtr, this, roomSize));
  }

  public float getMasterReverbRoomSize() {
    return Audio360JNI.AudioEngine_getMasterReverbRoomSize(swigCPtr, this);
  }

  public EngineError setMasterReverbDampening(float dampening) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setMasterReverbDampening(swigCPtr, this, dampening));
  }

  public float getMasterReverbDampening() {
    return Audio360JNI.AudioEngine_getMasterReverbDampening(swigCPtr, this);
  }

  public EngineError setMasterReverbWidth(float width) {
    return EngineError.swigToEnum(Audio360JNI.AudioEngine_setMasterReverbWidth(swigCPtr, this, width));
  }

  public float getMasterReverbWidth() {
    return Audio360JNI.AudioEngine_getMasterReverbWidth(swigCPtr, this);
  }

  public boolean saveGraph(String path) {
    return Audio360JNI.AudioEngine_saveGraph(swigCPtr, this, path);
  }

  /**
   * A null androidContext sends a null asset manager to native code. A zero native result gives
   * null, not an exception. Every overload owns the engine, so delete() frees it.
   */
  public static AudioEngine create(EngineInitSettings settings, Context androidContext) {
    long cPtr = Audio360JNI.AudioEngine_create__SWIG_0(EngineInitSettings.getCPtr(settings), settings, (androidContext != null) ? androidContext.getAssets() : null);
    return (cPtr != 0) ? new AudioEngine(cPtr, true) : null;
  }

  public static AudioEngine create(float sampleRate, Context androidContext) {
    long cPtr = Audio360JNI.AudioEngine_create__SWIG_1(sampleRate, (androidContext != null) ? androidContext.getAssets() : null);
    return (cPtr != 0) ? new AudioEngine(cPtr, true) : null;
  }

  /**
   * This overload and the next also create the wrapper with ownership true, so delete() and
   * finalize() free the native engine.
   */
  public static AudioEngine create(float sampleRate, int bufferSize, Context androidContext) {
    long cPtr = Audio360JNI.AudioEngine_create__SWIG_2(sampleRate, bufferSize, (androidContext != null) ? androidContext.getAssets() : null);
    return (cPtr != 0) ? new AudioEngine(cPtr, true) : null;
  }

  public static AudioEngine create(float sampleRate, int bufferSize, int numAudioBuffers, Context androidContext) {
    long cPtr = Audio360JNI.AudioEngine_create__SWIG_3(sampleRate, bufferSize, numAudioBuffers, (androidContext != null) ? androidContext.getAssets() : null);
    return (cPtr != 0) ? new AudioEngine(cPtr, true) : null;
  }

  /**
   * A native result of 0 gives null. The wrapper is created with ownership false, which pairs it
   * with destroySpatDecoderQueue on this engine.
   */
  public SpatDecoderQueue createSpatDecoderQueue() {
    long cPtr = Audio360JNI.AudioEngine_createSpatDecoderQueue__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new SpatDecoderQueue(cPtr, false);
  }

  /**
   * map and type are dereferenced, so null for either throws NullPointerException.
   */
  public SpatDecoderQueue createSpatDecoderQueue(ChannelMap map, PCMType type) {
    long cPtr = Audio360JNI.AudioEngine_createSpatDecoderQueue__SWIG_1(swigCPtr, this, map.swigValue(), type.swigValue());
    return (cPtr == 0) ? null : new SpatDecoderQueue(cPtr, false);
  }

  /**
   * The wrapper is created with ownership false, which pairs it with destroySpatDecoderFile.
   * Returns null on a zero native result.
   */
  public SpatDecoderFile createSpatDecoderFile() {
    long cPtr = Audio360JNI.AudioEngine_createSpatDecoderFile__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new SpatDecoderFile(cPtr, false);
  }

  /**
   * The wrapper is created with ownership false, which pairs it with destroyAudioObject. Returns
   * null on a zero native result.
   */
  public AudioObject createAudioObject() {
    long cPtr = Audio360JNI.AudioEngine_createAudioObject__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioObject(cPtr, false);
  }

  public String getName(SWIGTYPE_p_void object) {
    return Audio360JNI.AudioEngine_getName(swigCPtr, this, SWIGTYPE_p_void.getCPtr(object));
  }

  public String getMasterBusName() {
    return Audio360JNI.AudioEngine_getMasterBusName(swigCPtr, this);
  }

  private void setEventListenerInternal(EventListener listener_) {
    Audio360JNI.AudioEngine_setEventListenerInternal(swigCPtr, this, EventListener.getCPtr(listener_), listener_);
  }

}
