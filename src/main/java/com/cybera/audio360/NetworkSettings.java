/*
 * Wraps a native network-streaming settings object holding a buffer size, a download-speed cap and
 * a debug-print flag, each read and written straight through Audio360JNI. The public constructor
 * creates and owns the native object, and delete() or finalization frees it once.
 */
package com.cybera.audio360;

public class NetworkSettings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected NetworkSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(NetworkSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a delete() call and the finalizer's call cannot both see a nonzero owned
   * pointer and free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_NetworkSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStreamingBufferSizeBytes(long value) {
    Audio360JNI.NetworkSettings_streamingBufferSizeBytes_set(swigCPtr, this, value);
  }

  public long getStreamingBufferSizeBytes() {
    return Audio360JNI.NetworkSettings_streamingBufferSizeBytes_get(swigCPtr, this);
  }

  public void setMaxDownloadSpeedBytes(long value) {
    Audio360JNI.NetworkSettings_maxDownloadSpeedBytes_set(swigCPtr, this, value);
  }

  public long getMaxDownloadSpeedBytes() {
    return Audio360JNI.NetworkSettings_maxDownloadSpeedBytes_get(swigCPtr, this);
  }

  public void setPrintDebugInfo(boolean value) {
    Audio360JNI.NetworkSettings_printDebugInfo_set(swigCPtr, this, value);
  }

  public boolean getPrintDebugInfo() {
    return Audio360JNI.NetworkSettings_printDebugInfo_get(swigCPtr, this);
  }

  /**
   * Creates the native object and marks this wrapper as its owner.
   */
  public NetworkSettings() {
    this(Audio360JNI.new_NetworkSettings(), true);
  }

}
