/*
 * Wraps a native byte stream backed by a file or by a memory buffer. It offers position and seek,
 * read, write, push-back of a byte, and state queries, and each call is forwarded to native code
 * on the wrapped pointer. The static factories return an owning wrapper, or null when native
 * creation gives pointer 0, so callers must check for null. The nested StreamOptions enum selects
 * read, write or read-write mode and is passed as its integer code 0, 1 or 2.
 */
package com.cybera.audio360;

import java.nio.ByteBuffer;

public class IOStream {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected IOStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IOStream obj) {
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
        // Frees the native stream only if this wrapper owns it; every factory result does.
        Audio360JNI.delete_IOStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getPosition() {
    return Audio360JNI.IOStream_getPosition(swigCPtr, this);
  }

  public boolean setPosition(long position) {
    // This overload omits whence; the two-argument form passes whence to native code unchanged.
    return Audio360JNI.IOStream_setPosition__SWIG_0(swigCPtr, this, position);
  }

  public boolean setPosition(long position, int whence) {
    return Audio360JNI.IOStream_setPosition__SWIG_1(swigCPtr, this, position, whence);
  }

  public int pushBackByte(int byte_) {
    return Audio360JNI.IOStream_pushBackByte(swigCPtr, this, byte_);
  }

  /**
   * The size, position and state results all come from native code, with no check on this side.
   */
  public long getSize() {
    return Audio360JNI.IOStream_getSize(swigCPtr, this);
  }

  public boolean canSeek() {
    return Audio360JNI.IOStream_canSeek(swigCPtr, this);
  }

  public boolean ready() {
    return Audio360JNI.IOStream_ready(swigCPtr, this);
  }

  public boolean endOfStream() {
    return Audio360JNI.IOStream_endOfStream(swigCPtr, this);
  }

  public int getFD() {
    return Audio360JNI.IOStream_getFD(swigCPtr, this);
  }

  public static IOStream createFileStream(String filePath, IOStream.StreamOptions streamOptions, AssetDescriptor asset) {
    // A null asset becomes pointer 0 through getCPtr; a null streamOptions throws
    // NullPointerException before the native call.
    long cPtr = Audio360JNI.IOStream_createFileStream__SWIG_0(filePath, streamOptions.swigValue(), AssetDescriptor.getCPtr(asset), asset);
    // The true flag makes the caller responsible for the stream: delete or collection frees it.
    return (cPtr == 0) ? null : new IOStream(cPtr, true);
  }

  public static IOStream createFileStream(String filePath, IOStream.StreamOptions streamOptions) {
    long cPtr = Audio360JNI.IOStream_createFileStream__SWIG_1(filePath, streamOptions.swigValue());
    return (cPtr == 0) ? null : new IOStream(cPtr, true);
  }

  /**
   * The buffer is an opaque native pointer wrapper; bufferSize and bufferCapacity go to native
   * code unchanged, and the shorter overload omits the capacity.
   */
  public static IOStream createMemoryStream(SWIGTYPE_p_void buffer, long bufferSize, long bufferCapacity) {
    long cPtr = Audio360JNI.IOStream_createMemoryStream__SWIG_0(SWIGTYPE_p_void.getCPtr(buffer), bufferSize, bufferCapacity);
    return (cPtr == 0) ? null : new IOStream(cPtr, true);
  }

  public static IOStream createMemoryStream(SWIGTYPE_p_void buffer, long bufferSize) {
    long cPtr = Audio360JNI.IOStream_createMemoryStream__SWIG_1(SWIGTYPE_p_void.getCPtr(buffer), bufferSize);
    return (cPtr == 0) ? null : new IOStream(cPtr, true);
  }

  public long read(ByteBuffer buffer, long byteCount) {
    // The ByteBuffer goes to native code as is; this method does not change its position or limit.
    // The long result is the native return value.
    return Audio360JNI.IOStream_read(swigCPtr, this, buffer, byteCount);
  }

  public long write(ByteBuffer buffer, long byteCount) {
    // Mirrors read: the buffer and byteCount go straight to native code.
    return Audio360JNI.IOStream_write(swigCPtr, this, buffer, byteCount);
  }

  public enum StreamOptions {
    READ_BINARY,
    WRITE_BINARY,
    READ_WRITE_BINARY;

    public final int swigValue() {
      return swigValue;
    }

    public static StreamOptions swigToEnum(int swigValue) {
      StreamOptions[] swigValues = StreamOptions.class.getEnumConstants();
      // Codes equal ordinals here, so the array-index path always matches; for example,
      // swigToEnum(1) returns WRITE_BINARY directly, while 3 or -1 fall through and throw.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (StreamOptions swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + StreamOptions.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private StreamOptions() {
      // Assigns 0, 1 and 2 in declaration order from the nested counter.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private StreamOptions(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private StreamOptions(StreamOptions swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
