/*
 * Wraps a native audio encoder that writes to an IOStream. create() forwards the stream handle,
 * the format, rates, length, channel count and quality code. It returns null when the native side
 * gives a zero handle, and otherwise an owning wrapper. Methods taking an int[] return only an
 * EngineError status, so any value they report has to travel through that array. delete() and
 * finalize() release the native encoder at most once.
 */
package com.cybera.audio360;

public class AudioFormatEncoder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected AudioFormatEncoder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AudioFormatEncoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() { 
    delete(); 
  } 
  
  public synchronized void delete() {
    // The handle is zeroed after this check whether or not it was set. A zero handle skips the
    // native delete, so repeated calls do nothing more.
    if(swigCPtr != 0)
      if(swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioFormatEncoder(swigCPtr);
      }
    
    swigCPtr = 0;
  }
  
  public long encode(java.nio.ByteBuffer buffer, long numSamples, boolean finalBuffer) {
    return Audio360JNI.AudioFormatEncoder_encode(swigCPtr, this, buffer, numSamples, finalBuffer);
  }
  
  public AudioFormat getAudioFormat() {
    return AudioFormat.swigToEnum(Audio360JNI.AudioFormatEncoder_getAudioFormat(swigCPtr, this));
  }
  
  public EngineError getQualityIndex(int[] qualityIndex) {
      return EngineError.swigToEnum(Audio360JNI.AudioFormatEncoder_getQualityIndex(swigCPtr, this, qualityIndex));
  }

  public EngineError getBitRate(int[] bitRate) {
    return EngineError.swigToEnum(Audio360JNI.AudioFormatEncoder_getBitRate(swigCPtr, this, bitRate));
  }
  
  public float getOutputSampleRate() {
      return Audio360JNI.AudioFormatEncoder_getOutputSampleRate(swigCPtr, this);
  }
  
  public int getNumOfChannels() {
      return Audio360JNI.AudioFormatEncoder_getNumOfChannels(swigCPtr, this);
  }
  
  public long getMaxBufferSize() {
      return Audio360JNI.AudioFormatEncoder_getMaxBufferSize(swigCPtr, this);
  }
  
  /**
   * Needs no encoder instance. A null format throws NullPointerException from swigValue() before
   * the native call.
   */
  public static EngineError getBitRateForQualityIndex(AudioFormat format, int qualityIdx, int[] bitRate) {
    return EngineError.swigToEnum(Audio360JNI.AudioFormatEncoder_getBitRateForQualityIndex(format.swigValue(), qualityIdx, bitRate));
  }
  
  public static EngineError getIndexForQuality(AudioFormat format, AudioFormatQuality quality, int[] qualityIdx) {
      return EngineError.swigToEnum(Audio360JNI.AudioFormatEncoder_getIndexForQuality(format.swigValue(), quality.swigValue(), qualityIdx));
  }
  
  public static AudioFormatEncoder create(IOStream outStream,
                                          AudioFormat format,
                                          float inputSampleRate,
                                          float outputSampleRate,
                                          long numSamplesPerChannel,
                                          int numChannels,
                                          AudioFormatQuality anAudioFormatQuality) {
    // Every enum argument is read with swigValue() before the call, so a null format or quality
    // fails here with NullPointerException.
    long cPtr = Audio360JNI.AudioFormatEncoder_create(IOStream.getCPtr(outStream), outStream, format.swigValue(), inputSampleRate, outputSampleRate, numSamplesPerChannel, numChannels, anAudioFormatQuality.swigValue());
    return (cPtr == 0) ? null : new AudioFormatEncoder(cPtr, true);
  }

}
