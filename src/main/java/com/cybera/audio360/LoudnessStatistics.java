/*
 * Wraps a native struct of four float loudness readings: integrated, short-term, momentary and
 * true peak. Each accessor reads or writes the native field directly on every call, with no copy
 * kept in Java. The public constructor creates and owns a struct, and the protected constructor
 * can wrap one without owning it.
 */
package com.cybera.audio360;

public class LoudnessStatistics {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected LoudnessStatistics(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(LoudnessStatistics obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized with a flag cleared before the native free, so repeated or concurrent calls free
   * the struct at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_LoudnessStatistics(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Values pass through unchecked; this side applies no range or unit check.
   */
  public void setIntegrated(float value) {
    Audio360JNI.LoudnessStatistics_integrated_set(swigCPtr, this, value);
  }

  public float getIntegrated() {
    return Audio360JNI.LoudnessStatistics_integrated_get(swigCPtr, this);
  }

  public void setShortTerm(float value) {
    Audio360JNI.LoudnessStatistics_shortTerm_set(swigCPtr, this, value);
  }

  public float getShortTerm() {
    return Audio360JNI.LoudnessStatistics_shortTerm_get(swigCPtr, this);
  }

  public void setMomentary(float value) {
    Audio360JNI.LoudnessStatistics_momentary_set(swigCPtr, this, value);
  }

  public float getMomentary() {
    return Audio360JNI.LoudnessStatistics_momentary_get(swigCPtr, this);
  }

  /**
   * True peak is stored as its own field, separate from the three time-windowed readings.
   */
  public void setTruePeak(float value) {
    Audio360JNI.LoudnessStatistics_truePeak_set(swigCPtr, this, value);
  }

  public float getTruePeak() {
    return Audio360JNI.LoudnessStatistics_truePeak_get(swigCPtr, this);
  }

  public LoudnessStatistics() {
    // The new struct is owned here and freed by delete or collection.
    this(Audio360JNI.new_LoudnessStatistics(), true);
  }

}
