/*
 * Wraps a native settings record whose sample rate, buffer size, device type and custom device
 * name are read and written on the native side through paired get and set calls; Java holds only
 * the handle and the ownership flag. The public constructor allocates a fresh record that this
 * wrapper owns. delete() or finalize() frees it once.
 */
package com.cybera.audio360;

public class AudioSettings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected AudioSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AudioSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioSettings(swigCPtr);      }
      swigCPtr = 0;
    }
  }
  
  public void setSampleRate(float value) {
    Audio360JNI.AudioSettings_sampleRate_set(swigCPtr, this, value);
  }
  
  public float getSampleRate() {
    return Audio360JNI.AudioSettings_sampleRate_get(swigCPtr, this);
  }
  
  public void setBufferSize(int value) {
    Audio360JNI.AudioSettings_bufferSize_set(swigCPtr, this, value);
  }
  
  public int getBufferSize() {
    return Audio360JNI.AudioSettings_bufferSize_get(swigCPtr, this);
  }
  
  public void setDeviceType(AudioDeviceType value) {
    // A null value throws NullPointerException from swigValue() before anything is written.
    Audio360JNI.AudioSettings_deviceType_set(swigCPtr, this, value.swigValue());
  }
  
  public AudioDeviceType getDeviceType() {
    return AudioDeviceType.swigToEnum(Audio360JNI.AudioSettings_deviceType_get(swigCPtr, this));
  }
  
  public void setCustomAudioDeviceName(String value) {
    Audio360JNI.AudioSettings_customAudioDeviceName_set(swigCPtr, this, value);
  }
  
  public String getCustomAudioDeviceName() {
    return Audio360JNI.AudioSettings_customAudioDeviceName_get(swigCPtr, this);
  }
  
  public AudioSettings() {
    // Passes true, so the new native record is freed by this wrapper's delete().
    this(Audio360JNI.new_AudioSettings(), true);
  }

}
