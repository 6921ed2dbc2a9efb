/*
 * Drives a native decoder for a spatial audio file or stream. One of the open overloads loads the
 * source, after which the seek, timing, sync, fade and looping calls act on it through
 * Audio360JNI, and close() releases it. It sits below SpatDecoderInterface, Object3D and
 * TransportControl, and each level keeps its own upcast pointer. The registered EventListener is
 * also held in eventListener_, which keeps it reachable while the native decoder has its address.
 */
package com.cybera.audio360;

public class SpatDecoderFile extends SpatDecoderInterface {
  private transient long swigCPtr;

  protected SpatDecoderFile(long cPtr, boolean cMemoryOwn) {
    super(Audio360JNI.SpatDecoderFile_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpatDecoderFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears this level's pointer and then delegates, so each superclass clears its own; an owning
   * instance throws here before reaching them.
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
   * Calls delete() on the previously set listener once the new one is registered, even if the
   * caller still holds and uses it; setting the current listener again keeps it.
   */
  public void setEventListener(EventListener listener) {
    // Read before being overwritten, so the old listener can still be compared and deleted
    // afterwards.
    EventListener previous = this.eventListener_;
    this.eventListener_ = listener;
    // The new listener is registered natively before the old one is deleted, so the deleted
    // listener is never the one last handed to the native decoder.
    this.setEventListenerInternal(listener);
    // The identity check stops a repeated registration of the same listener from deleting it. A
    // null listener is sent natively as 0, and the previous listener is still deleted.
    if (null != previous && previous != listener) {
      previous.delete();
    }
  }

  public EngineError open(String filePath, ChannelMap channelMap) {
    // channelMap.swigValue() runs in Java, so a null channelMap throws NullPointerException before
    // any native call.
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_open__SWIG_0(swigCPtr, this, filePath, channelMap.swigValue()));
  }

  public EngineError open(String filePath) {
    // Omits the channel map and uses a separate native entry point.
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_open__SWIG_1(swigCPtr, this, filePath));
  }

  public EngineError open(String identifier, AssetDescriptor descriptor, ChannelMap channelMap) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_open__SWIG_2(swigCPtr, this, identifier, AssetDescriptor.getCPtr(descriptor), descriptor, channelMap.swigValue()));
  }

  public EngineError open(String identifier, AssetDescriptor descriptor) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_open__SWIG_3(swigCPtr, this, identifier, AssetDescriptor.getCPtr(descriptor), descriptor));
  }

  public void close() {
    Audio360JNI.SpatDecoderFile_close(swigCPtr, this);
  }

  public boolean isOpen() {
    return Audio360JNI.SpatDecoderFile_isOpen(swigCPtr, this);
  }

  /**
   * Takes the position in samples as a long; seekToMs takes a float millisecond position instead.
   */
  public EngineError seekToSample(long sample) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_seekToSample(swigCPtr, this, sample));
  }

  public EngineError seekToMs(float ms) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_seekToMs(swigCPtr, this, ms));
  }

  public long getElapsedTimeInSamples() {
    return Audio360JNI.SpatDecoderFile_getElapsedTimeInSamples(swigCPtr, this);
  }

  public double getElapsedTimeInMs() {
    return Audio360JNI.SpatDecoderFile_getElapsedTimeInMs(swigCPtr, this);
  }

  public long getAssetDurationInSamples() {
    return Audio360JNI.SpatDecoderFile_getAssetDurationInSamples(swigCPtr, this);
  }

  public float getAssetDurationInMs() {
    return Audio360JNI.SpatDecoderFile_getAssetDurationInMs(swigCPtr, this);
  }

  public void setSyncMode(SyncMode syncMode) {
    Audio360JNI.SpatDecoderFile_setSyncMode(swigCPtr, this, syncMode.swigValue());
  }

  public SyncMode getSyncMode() {
    return SyncMode.swigToEnum(Audio360JNI.SpatDecoderFile_getSyncMode(swigCPtr, this));
  }

  public void setExternalClockInMs(double ms) {
    Audio360JNI.SpatDecoderFile_setExternalClockInMs(swigCPtr, this, ms);
  }

  public void setFreewheelTimeInMs(double ms) {
    Audio360JNI.SpatDecoderFile_setFreewheelTimeInMs(swigCPtr, this, ms);
  }

  public double getFreewheelTimeInMs() {
    return Audio360JNI.SpatDecoderFile_getFreewheelTimeInMs(swigCPtr, this);
  }

  public void setResyncThresholdMs(double ms) {
    Audio360JNI.SpatDecoderFile_setResyncThresholdMs(swigCPtr, this, ms);
  }

  public double getResyncThresholdMs() {
    return Audio360JNI.SpatDecoderFile_getResyncThresholdMs(swigCPtr, this);
  }

  public void applyVolumeFade(float sourceLevelDb, float targetLevelDb, float durationMs) {
    Audio360JNI.SpatDecoderFile_applyVolumeFade(swigCPtr, this, sourceLevelDb, targetLevelDb, durationMs);
  }

  public void enableLooping(boolean enable) {
    Audio360JNI.SpatDecoderFile_enableLooping(swigCPtr, this, enable);
  }

  public boolean loopingEnabled() {
    return Audio360JNI.SpatDecoderFile_loopingEnabled(swigCPtr, this);
  }

  /**
   * Assigned only by setEventListener; this strong reference keeps the listener from being
   * garbage-collected while it is registered.
   */
  private EventListener eventListener_;

  private void setEventListenerInternal(EventListener listener) {
    Audio360JNI.SpatDecoderFile_setEventListenerInternal(swigCPtr, this, EventListener.getCPtr(listener), listener);
  }

  /**
   * The owner flag is passed unchanged along with both stream addresses. A null IOStream is sent
   * as 0, while a null channelMap throws in Java.
   */
  public EngineError open(IOStream streamFile, IOStream metaFile, boolean owner, ChannelMap channelMap) {
    return EngineError.swigToEnum(Audio360JNI.SpatDecoderFile_open__SWIG_4(swigCPtr, this, IOStream.getCPtr(streamFile), streamFile, IOStream.getCPtr(metaFile), metaFile, owner, channelMap.swigValue()));
  }

}
