/*
 * Wraps a native offset and length record held by a pointer. Each getter and setter passes the
 * pointer to Audio360JNI. The public constructors create native memory the object owns; delete
 * frees it once and zeroes the pointer, and finalize calls delete.
 */
package com.cybera.audio360;

/**
 * Where an asset lies inside a file: a byte offset and a length in bytes.
 */
public class AssetDescriptor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * With cMemoryOwn false, the object only refers to the memory, and delete zeroes the pointer
   * without freeing it.
   */
  protected AssetDescriptor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AssetDescriptor obj) {
    // null maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized. Clearing swigCMemOwn and the pointer means a second delete, or finalize after
   * delete, does nothing. Accessors called after delete pass pointer 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AssetDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setOffsetInBytes(long value) {
    Audio360JNI.AssetDescriptor_offsetInBytes_set(swigCPtr, this, value);
  }

  public long getOffsetInBytes() {
    return Audio360JNI.AssetDescriptor_offsetInBytes_get(swigCPtr, this);
  }

  public void setLengthInBytes(long value) {
    Audio360JNI.AssetDescriptor_lengthInBytes_set(swigCPtr, this, value);
  }

  public long getLengthInBytes() {
    return Audio360JNI.AssetDescriptor_lengthInBytes_get(swigCPtr, this);
  }

  public AssetDescriptor() {
    this(Audio360JNI.new_AssetDescriptor__SWIG_0(), true);
  }

  public AssetDescriptor(long offsetInBytes, long lengthInBytes) {
    this(Audio360JNI.new_AssetDescriptor__SWIG_1(offsetInBytes, lengthInBytes), true);
  }

}
