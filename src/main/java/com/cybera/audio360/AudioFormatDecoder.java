/*
 * Wraps a native audio decoder behind a long handle. The static create overloads ask the native
 * layer for a decoder, either from a file name or from an IOStream. A non-zero handle becomes an
 * owning wrapper and a zero handle becomes null. Every query, seek, decode and flush then passes
 * that handle and the wrapper itself to Audio360JNI, and integer results are mapped back to
 * EngineError or ChannelMap constants. delete(), called directly or from finalize(), frees an
 * owned decoder once and leaves the handle at zero.
 */
package com.cybera.audio360;

public class AudioFormatDecoder {
  /**
   * Address of the native decoder. Zero means there is none or it has been released, and getCPtr
   * also returns zero for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object. delete() clears it before freeing, so the
   * native delete runs at most once.
   */
  protected transient boolean swigCMemOwn;
  
  protected AudioFormatDecoder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Used when a decoder is handed to other native calls, such as AudioObject.open. A null argument
   * becomes a zero handle rather than a NullPointerException.
   */
  protected static long getCPtr(AudioFormatDecoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Lets garbage collection release an owned decoder that was never deleted explicitly. After an
   * explicit delete() the zero handle makes this do nothing.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that a direct call and the finalizer cannot both reach the native delete. On a
   * second call the zero handle skips everything.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioFormatDecoder(swigCPtr);      }
      swigCPtr = 0;
    }
  }
  
  public int getNumOfChannels() {
    // Passing this along with the handle keeps the wrapper reachable for the whole native call, so
    // finalization cannot free the decoder partway through.
    return Audio360JNI.AudioFormatDecoder_getNumOfChannels(swigCPtr, this);
  }
  
  public long getNumTotalSamples() {
    return Audio360JNI.AudioFormatDecoder_getNumTotalSamples(swigCPtr, this);
  }
  
  public long getNumSamplesPerChannel() {
    return Audio360JNI.AudioFormatDecoder_getNumSamplesPerChannel(swigCPtr, this);
  }
  
  public double getMsPerChannel() {
    return Audio360JNI.AudioFormatDecoder_getMsPerChannel(swigCPtr, this);
  }
  
  public long getSamplePosition() {
    return Audio360JNI.AudioFormatDecoder_getSamplePosition(swigCPtr, this);
  }
  
  public EngineError seekToSample(long sample) {
    return EngineError.swigToEnum(Audio360JNI.AudioFormatDecoder_seekToSample(swigCPtr, this, sample));
  }
  
  public long decode(java.nio.ByteBuffer buffer, int samplesPerChannel) {
    return Audio360JNI.AudioFormatDecoder_decode(swigCPtr, this, buffer, samplesPerChannel);
  }
  
  public float getSampleRate() {
    return Audio360JNI.AudioFormatDecoder_getSampleRate(swigCPtr, this);
  }
  
  public float getOutputSampleRate() {
    return Audio360JNI.AudioFormatDecoder_getOutputSampleRate(swigCPtr, this);
  }
  
  public int getNumBits() {
    return Audio360JNI.AudioFormatDecoder_getNumBits(swigCPtr, this);
  }
  
  public boolean endOfStream() {
    return Audio360JNI.AudioFormatDecoder_endOfStream(swigCPtr, this);
  }
  
  public boolean decoderError() {
    return Audio360JNI.AudioFormatDecoder_decoderError(swigCPtr, this);
  }
  
  public int getMaxBufferSizePerChannel() {
    return Audio360JNI.AudioFormatDecoder_getMaxBufferSizePerChannel(swigCPtr, this);
  }
  
  public String getName() {
    return Audio360JNI.AudioFormatDecoder_getName(swigCPtr, this);
  }
  
  public void flush(boolean skipPreSkipWhileFlushing) {
    Audio360JNI.AudioFormatDecoder_flush__SWIG_0(swigCPtr, this, skipPreSkipWhileFlushing);
  }
  
  public void flush() {
    Audio360JNI.AudioFormatDecoder_flush__SWIG_1(swigCPtr, this);
  }
  
  public int getInfo(AudioFormatDecoder.Info infoType) {
    // swigValue() is read before the native call, so a null infoType throws NullPointerException
    // here; PRE_SKIP goes over as 0.
    return Audio360JNI.AudioFormatDecoder_getInfo(swigCPtr, this, infoType.swigValue());
  }
  
  public ChannelMap getChannelMap() {
    return ChannelMap.swigToEnum(Audio360JNI.AudioFormatDecoder_getChannelMap(swigCPtr, this));
  }
  
  public static AudioFormatDecoder create(String fileName, int numChannels, float sampleRate) {
    long cPtr = Audio360JNI.AudioFormatDecoder_create__SWIG_0(fileName, numChannels, sampleRate);
    // A zero handle means the native create produced no decoder and yields null, so callers must
    // check the result. Otherwise the wrapper owns the decoder.
    return (cPtr == 0) ? null : new AudioFormatDecoder(cPtr, true);
  }
  
  public static AudioFormatDecoder create(String fileName, int numChannels) {
    long cPtr = Audio360JNI.AudioFormatDecoder_create__SWIG_1(fileName, numChannels);
    return (cPtr == 0) ? null : new AudioFormatDecoder(cPtr, true);
  }
  
  /**
   * Stream-based decoders are owned too, so delete() and the finalizer free the native decoder.
   */
  public static AudioFormatDecoder create(IOStream stream, boolean freeOnDestruct, int numChannels, float sampleRate) {
    long cPtr = Audio360JNI.AudioFormatDecoder_create__SWIG_2(IOStream.getCPtr(stream), stream, freeOnDestruct, numChannels, sampleRate);
    return (cPtr == 0) ? null : new AudioFormatDecoder(cPtr, true);
  }
  
  public static AudioFormatDecoder create(IOStream stream, boolean freeOnDestruct, int numChannels) {
    long cPtr = Audio360JNI.AudioFormatDecoder_create__SWIG_3(IOStream.getCPtr(stream), stream, freeOnDestruct, numChannels);
    return (cPtr == 0) ? null : new AudioFormatDecoder(cPtr, true);
  }

  /**
   * Each constant takes its value from the SwigNext counter in declaration order, so PRE_SKIP is
   * 0.
   */
  public static enum Info {
    PRE_SKIP;
  
    public final int swigValue() {
      return swigValue;
    }
  
    /**
     * Tries the value as an array index first, which matches whenever values equal ordinals, then
     * scans all constants and throws if none matches. For example, 0 returns PRE_SKIP and 1 throws
     * IllegalArgumentException.
     */
    public static Info swigToEnum(int swigValue) {
      Info[] swigValues = Info.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (Info swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Info.class + " with value " + swigValue);
    }
  
    @SuppressWarnings("unused")
    private Info() {
      this.swigValue = SwigNext.next++;
    }
  
    @SuppressWarnings("unused")
    private Info(int swigValue) {
      this.swigValue = swigValue;
      // An explicit value resets the counter, so later constants continue from swigValue + 1.
      SwigNext.next = swigValue+1;
    }
  
    @SuppressWarnings("unused")
    private Info(Info swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }
    private final int swigValue;
  
    /**
     * The counter lives in a nested class because an enum constructor may not read the enum's own
     * static fields. The holder class is initialised when it is first touched.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
