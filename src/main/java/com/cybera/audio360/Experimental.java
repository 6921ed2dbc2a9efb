/*
 * Wraps a native struct of experimental engine options: which ambisonic renderer to use, whether
 * FBA is on, and an FBA thread count. Each accessor reads or writes the native field directly.
 * Ownership follows the same rules as the other settings wrappers: the public constructor owns the
 * struct, and a wrapper returned from EngineInitSettings.getExperimental only borrows it.
 */
package com.cybera.audio360;

public class Experimental {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected Experimental(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Experimental obj) {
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
        Audio360JNI.delete_Experimental(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAmbisonicRenderer(AmbisonicRenderer value) {
    // The enum crosses to native code as its integer code; a null value throws
    // NullPointerException here before any native call.
    Audio360JNI.Experimental_ambisonicRenderer_set(swigCPtr, this, value.swigValue());
  }

  public AmbisonicRenderer getAmbisonicRenderer() {
    // If the native field holds a code with no matching constant, swigToEnum throws
    // IllegalArgumentException.
    return AmbisonicRenderer.swigToEnum(Audio360JNI.Experimental_ambisonicRenderer_get(swigCPtr, this));
  }

  public void setUseFba(boolean value) {
    Audio360JNI.Experimental_useFba_set(swigCPtr, this, value);
  }

  public boolean getUseFba() {
    return Audio360JNI.Experimental_useFba_get(swigCPtr, this);
  }

  /**
   * The thread count is a Java short, which limits it to at most 32767.
   */
  public void setFbaNumThreads(short value) {
    Audio360JNI.Experimental_fbaNumThreads_set(swigCPtr, this, value);
  }

  public short getFbaNumThreads() {
    return Audio360JNI.Experimental_fbaNumThreads_get(swigCPtr, this);
  }

  public Experimental() {
    this(Audio360JNI.new_Experimental(), true);
  }

}
