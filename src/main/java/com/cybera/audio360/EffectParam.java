/*
 * Maps filter parameter names to the integer codes used by native code. swigValue gives a
 * constant's code and swigToEnum turns a code back into a constant. No constant passes a code, so
 * they take 0, 1 and 2 in declaration order from the shared SwigNext counter.
 */
package com.cybera.audio360;

public enum EffectParam {
  FILTER_CENTER_FRQUENCY,
  FILTER_Q,
  FILTER_GAIN;

  public final int swigValue() {
    return swigValue;
  }

  public static EffectParam swigToEnum(int swigValue) {
    EffectParam[] swigValues = EffectParam.class.getEnumConstants();
    // Fast path: when codes equal ordinals the code indexes the array directly. Otherwise a linear
    // scan runs, and an unknown code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EffectParam swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EffectParam.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EffectParam() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EffectParam(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EffectParam(EffectParam swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
