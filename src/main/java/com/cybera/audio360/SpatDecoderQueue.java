/*
 * Wraps a native queue decoder and forwards each call to it, passing ChannelMap as its int value.
 * The constructor gives the base class the pointer converted to the base type and keeps its own,
 * so base methods and queue methods each see the matching address. The listener set through
 * setEventListener is also kept in a Java field, which keeps it reachable as long as this queue
 * is.
 */
package com.cybera.audio360;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Decoder fed with PCM by the caller. Sample counts cover all channels of the given ChannelMap;
 * the engine takes the queued audio as it renders.
 */
public class SpatDecoderQueue extends SpatDecoderInterface {
  private transient long swigCPtr;

  protected SpatDecoderQueue(long cPtr, boolean cMemoryOwn) {
    super(Audio360JNI.SpatDecoderQueue_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpatDecoderQueue obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native queue has no public destructor, so an owned queue cannot be freed here. The flag is
   * cleared before the throw, so a second call skips the throw, zeroes the pointer and runs
   * super.delete.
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
   * Calls delete() on the previously set listener once the new one is registered, unless it is the
   * same listener.
   */
  public void setEventListener(EventListener listener) {
    // Registers the new listener natively before deleting the old one, so native code is not left
    // holding a deleted listener. Passing null deletes the old listener and registers pointer 0.
    EventListener previous = this.eventListener_;
    this.eventListener_ = listener;
    this.setEventListenerInternal(listener);
    if (null != previous && previous != listener) {
      previous.delete();
    }
  }

  public int enqueueDataInt16(ByteBuffer buffer, int numSamples, ChannelMap channelMap) {
    return Audio360JNI.SpatDecoderQueue_enqueueDataInt16(swigCPtr, this, buffer, numSamples, channelMap.swigValue());
  }

  public int enqueueDataFloat(ByteBuffer buffer, int numSamples, ChannelMap channelMap) {
    return Audio360JNI.SpatDecoderQueue_enqueueDataFloat(swigCPtr, this, buffer, numSamples, channelMap.swigValue());
  }

  public int enqueueSilence(int numSamples, ChannelMap channelMap) {
    return Audio360JNI.SpatDecoderQueue_enqueueSilence(swigCPtr, this, numSamples, channelMap.swigValue());
  }

  public int getFreeSpaceInQueue(ChannelMap channelMap) {
    return Audio360JNI.SpatDecoderQueue_getFreeSpaceInQueue(swigCPtr, this, channelMap.swigValue());
  }

  public int getQueueSize(ChannelMap channelMap) {
    return Audio360JNI.SpatDecoderQueue_getQueueSize(swigCPtr, this, channelMap.swigValue());
  }

  public void flushQueue() {
    Audio360JNI.SpatDecoderQueue_flushQueue(swigCPtr, this);
  }

  public void setEndOfStream(boolean endOfStream) {
    Audio360JNI.SpatDecoderQueue_setEndOfStream(swigCPtr, this, endOfStream);
  }

  public boolean getEndOfStreamStatus() {
    return Audio360JNI.SpatDecoderQueue_getEndOfStreamStatus(swigCPtr, this);
  }

  public BigInteger getNumSamplesDequeuedPerChannel() {
    return Audio360JNI.SpatDecoderQueue_getNumSamplesDequeuedPerChannel(swigCPtr, this);
  }

  private EventListener eventListener_;

  private void setEventListenerInternal(EventListener listener) {
    Audio360JNI.SpatDecoderQueue_setEventListenerInternal(swigCPtr, this, EventListener.getCPtr(listener), listener);
  }

}
