/*
 * Java handle for a native voice-limit settings object. Each accessor passes the held native
 * pointer to Audio360JNI. delete() frees the native object at most once, and only when this handle
 * owns it.
 */
package com.cybera.audio360;

/**
 * Voice limits of an engine, held in EngineInitSettings.
 */
public class VoiceManagerSettings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VoiceManagerSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VoiceManagerSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete() and finalization cannot both free the object.
   * Ownership is cleared before the native delete and the pointer is zeroed, so repeat calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_VoiceManagerSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMaxPhysicalVoices(long value) {
    Audio360JNI.VoiceManagerSettings_maxPhysicalVoices_set(swigCPtr, this, value);
  }

  public long getMaxPhysicalVoices() {
    return Audio360JNI.VoiceManagerSettings_maxPhysicalVoices_get(swigCPtr, this);
  }

  public void setMaxVirtualVoices(long value) {
    Audio360JNI.VoiceManagerSettings_maxVirtualVoices_set(swigCPtr, this, value);
  }

  public long getMaxVirtualVoices() {
    return Audio360JNI.VoiceManagerSettings_maxVirtualVoices_get(swigCPtr, this);
  }

  public VoiceManagerSettings() {
    // Makes a new native object and takes ownership, so delete() or finalization frees it.
    this(Audio360JNI.new_VoiceManagerSettings(), true);
  }

}
