/*
 * Wraps a native sample-rate converter. create() fixes the maximum input length per channel, the
 * input and output rates, the output length and a Quality. It returns null when the native side
 * gives a zero handle. process() forwards input and output ByteBuffers with their counts and an
 * underflow flag. setRatio, getRatio and reset work on the same converter in place. delete() and
 * finalize() release an owned converter at most once, and Quality maps its constants to the
 * integers exchanged with native code.
 */
package com.cybera.audio360;

public class AudioResampler {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected AudioResampler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AudioResampler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clearing the flag before the native delete and zeroing the handle afterwards means a repeated
   * call, or the finalizer after an explicit call, skips the native delete.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioResampler(swigCPtr);      }
      swigCPtr = 0;
    }
  }
  
  public long process(java.nio.ByteBuffer inBuff, long numIn, java.nio.ByteBuffer outBuff, long numOut, boolean allowUnderflow) {
    // Both buffers, both counts and the underflow flag go to the native call unchanged, and its
    // long result is returned as is.
    return Audio360JNI.AudioResampler_process(swigCPtr, this, inBuff, numIn, outBuff, numOut, allowUnderflow);
  }
  
  public int getNumChannels() {
    return Audio360JNI.AudioResampler_getNumChannels(swigCPtr, this);
  }
  
  public float getInputSampleRate() {
    return Audio360JNI.AudioResampler_getInputSampleRate(swigCPtr, this);
  }
  
  public float getOutputSampleRate() {
    return Audio360JNI.AudioResampler_getOutputSampleRate(swigCPtr, this);
  }
  
  public AudioResampler.Quality getQuality() {
    return AudioResampler.Quality.swigToEnum(Audio360JNI.AudioResampler_getQuality(swigCPtr, this));
  }
  
  public void setRatio(double ratio) {
    Audio360JNI.AudioResampler_setRatio(swigCPtr, this, ratio);
  }
  
  public double getRatio() {
    return Audio360JNI.AudioResampler_getRatio(swigCPtr, this);
  }
  
  public void reset() {
    Audio360JNI.AudioResampler_reset(swigCPtr, this);
  }
  
  public static AudioResampler create(long maxInputLenPerChannel, float inputRate, float outputRate, long outputLen, AudioResampler.Quality quality) {
    // quality.swigValue() is read before the call, so a null quality throws NullPointerException.
    // OPTIMAL goes over as 0 and FAST as 1.
    long cPtr = Audio360JNI.AudioResampler_create(maxInputLenPerChannel, inputRate, outputRate, outputLen, quality.swigValue());
    return (cPtr == 0) ? null : new AudioResampler(cPtr, true);
  }
  
  public static enum Quality {
      OPTIMAL,
      FAST;
      public final int swigValue() {
        return swigValue;
      }

      /**
       * Looks the value up by index first and falls back to a scan. So swigToEnum(1) returns FAST
       * and swigToEnum(2) throws IllegalArgumentException.
       */
      public static AudioResampler.Quality swigToEnum(int swigValue) {
        Quality[] swigValues = AudioResampler.Quality.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        for (AudioResampler.Quality swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        throw new IllegalArgumentException("No enum " + AudioResampler.Quality.class + " with value " + swigValue);
      }

      @SuppressWarnings("unused")
      private Quality() {
        this.swigValue = SwigNext.next++;
      }

      @SuppressWarnings("unused")
      private Quality(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
      }

      @SuppressWarnings("unused")
      private Quality(AudioResampler.Quality swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      private final int swigValue;

      /**
       * The counter is kept in a nested class because an enum constructor may not read its own
       * enum's static fields.
       */
      private static class SwigNext {
        private static int next = 0;
      }
  }

}
