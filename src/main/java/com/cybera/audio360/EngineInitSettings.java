/*
 * Wraps the native engine initialisation struct, which groups six nested settings structs. Each
 * setter passes the given wrapper's native pointer, along with the wrapper itself, to native code.
 * Each getter returns a new wrapper that does not own the nested struct, or null when native code
 * returns pointer 0. Because getters return borrowed views, they are only usable while this
 * object's native memory still exists, and calling delete on them frees nothing.
 */
package com.cybera.audio360;

public class EngineInitSettings {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected EngineInitSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(EngineInitSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Frees only the outer struct this wrapper created; wrappers returned by the getters keep
        // their now-stale pointers.
        Audio360JNI.delete_EngineInitSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAudioSettings(AudioSettings value) {
    // getCPtr turns a null value into pointer 0.
    Audio360JNI.EngineInitSettings_audioSettings_set(swigCPtr, this, AudioSettings.getCPtr(value), value);
  }

  public AudioSettings getAudioSettings() {
    long cPtr = Audio360JNI.EngineInitSettings_audioSettings_get(swigCPtr, this);
    // The false flag marks the returned wrapper as non-owning, so its delete or finalize only
    // clears its own pointer. Each call builds a fresh wrapper, so two calls give distinct Java
    // objects.
    return (cPtr == 0) ? null : new AudioSettings(cPtr, false);
  }

  public void setMemorySettings(MemorySettings value) {
    Audio360JNI.EngineInitSettings_memorySettings_set(swigCPtr, this, MemorySettings.getCPtr(value), value);
  }

  public MemorySettings getMemorySettings() {
    long cPtr = Audio360JNI.EngineInitSettings_memorySettings_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MemorySettings(cPtr, false);
  }

  public void setPlatformSettings(PlatformSettings value) {
    Audio360JNI.EngineInitSettings_platformSettings_set(swigCPtr, this, PlatformSettings.getCPtr(value), value);
  }

  public PlatformSettings getPlatformSettings() {
    long cPtr = Audio360JNI.EngineInitSettings_platformSettings_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PlatformSettings(cPtr, false);
  }

  public void setThreads(ThreadSettings value) {
    Audio360JNI.EngineInitSettings_threads_set(swigCPtr, this, ThreadSettings.getCPtr(value), value);
  }

  public ThreadSettings getThreads() {
    long cPtr = Audio360JNI.EngineInitSettings_threads_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ThreadSettings(cPtr, false);
  }

  public void setExperimental(Experimental value) {
    Audio360JNI.EngineInitSettings_experimental_set(swigCPtr, this, Experimental.getCPtr(value), value);
  }

  public Experimental getExperimental() {
    long cPtr = Audio360JNI.EngineInitSettings_experimental_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Experimental(cPtr, false);
  }

  public void setVoiceManagerSettings(VoiceManagerSettings value) {
    // Follows the same pattern as the other nested settings: the value's pointer goes in, and a
    // borrowed wrapper comes back from the getter.
    Audio360JNI.EngineInitSettings_voiceManagerSettings_set(swigCPtr, this, VoiceManagerSettings.getCPtr(value), value);
  }

  public VoiceManagerSettings getVoiceManagerSettings() {
    long cPtr = Audio360JNI.EngineInitSettings_voiceManagerSettings_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VoiceManagerSettings(cPtr, false);
  }

  public EngineInitSettings() {
    // This wrapper owns the new struct, so delete or collection frees it.
    this(Audio360JNI.new_EngineInitSettings(), true);
  }

}
