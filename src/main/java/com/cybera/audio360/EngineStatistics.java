/*
 * Wraps a native statistics struct of eight counters: two timings in microseconds, and separate
 * active and playing counts for audio objects, spatial decoder files and spatial decoder queues.
 * Every getter and setter goes straight to the native field through Audio360JNI, so a read returns
 * whatever the struct holds at that moment. The Java object caches nothing and holds only the
 * pointer and an ownership flag.
 */
package com.cybera.audio360;

public class EngineStatistics {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected EngineStatistics(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(EngineStatistics obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // After delete the pointer is 0, and later accessors pass 0 to native code.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_EngineStatistics(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Timings are passed as Java long values in microseconds, as the field names state.
   */
  public void setAudioCallbackTimeMicroSec(long value) {
    Audio360JNI.EngineStatistics_audioCallbackTimeMicroSec_set(swigCPtr, this, value);
  }

  public long getAudioCallbackTimeMicroSec() {
    return Audio360JNI.EngineStatistics_audioCallbackTimeMicroSec_get(swigCPtr, this);
  }

  public void setDecoderThreadTimeMicroSec(long value) {
    Audio360JNI.EngineStatistics_decoderThreadTimeMicroSec_set(swigCPtr, this, value);
  }

  public long getDecoderThreadTimeMicroSec() {
    return Audio360JNI.EngineStatistics_decoderThreadTimeMicroSec_get(swigCPtr, this);
  }

  /**
   * Active and playing counts are separate native fields. The Java side keeps no relation between
   * them, and nothing here checks that playing is at most active.
   */
  public void setNumActiveAudioObjects(long value) {
    Audio360JNI.EngineStatistics_numActiveAudioObjects_set(swigCPtr, this, value);
  }

  public long getNumActiveAudioObjects() {
    return Audio360JNI.EngineStatistics_numActiveAudioObjects_get(swigCPtr, this);
  }

  public void setNumAudioObjectsPlaying(long value) {
    Audio360JNI.EngineStatistics_numAudioObjectsPlaying_set(swigCPtr, this, value);
  }

  public long getNumAudioObjectsPlaying() {
    return Audio360JNI.EngineStatistics_numAudioObjectsPlaying_get(swigCPtr, this);
  }

  /**
   * Spatial decoder file counts and spatial decoder queue counts are tracked separately from audio
   * objects.
   */
  public void setNumActiveSpatDecoderFiles(long value) {
    Audio360JNI.EngineStatistics_numActiveSpatDecoderFiles_set(swigCPtr, this, value);
  }

  public long getNumActiveSpatDecoderFiles() {
    return Audio360JNI.EngineStatistics_numActiveSpatDecoderFiles_get(swigCPtr, this);
  }

  public void setNumSpatDecoderFilesPlaying(long value) {
    Audio360JNI.EngineStatistics_numSpatDecoderFilesPlaying_set(swigCPtr, this, value);
  }

  public long getNumSpatDecoderFilesPlaying() {
    return Audio360JNI.EngineStatistics_numSpatDecoderFilesPlaying_get(swigCPtr, this);
  }

  public void setNumActiveSpatDecoderQueues(long value) {
    Audio360JNI.EngineStatistics_numActiveSpatDecoderQueues_set(swigCPtr, this, value);
  }

  public long getNumActiveSpatDecoderQueues() {
    return Audio360JNI.EngineStatistics_numActiveSpatDecoderQueues_get(swigCPtr, this);
  }

  public void setNumSpatDecoderQueuesPlaying(long value) {
    Audio360JNI.EngineStatistics_numSpatDecoderQueuesPlaying_set(swigCPtr, this, value);
  }

  public long getNumSpatDecoderQueuesPlaying() {
    return Audio360JNI.EngineStatistics_numSpatDecoderQueuesPlaying_get(swigCPtr, this);
  }

  /**
   * Creates a new native struct that this wrapper owns; delete or collection frees it.
   */
  public EngineStatistics() {
    this(Audio360JNI.new_EngineStatistics(), true);
  }

}
