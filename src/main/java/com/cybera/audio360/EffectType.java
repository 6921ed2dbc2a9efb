/*
 * Maps filter effect types to native integer codes and back. No constant passes a code, so they
 * take 0 to 3 in declaration order and INVALID is 3.
 */
package com.cybera.audio360;

public enum EffectType {
  FILTER_LOW_PASS,
  FILTER_HIGH_PASS,
  FILTER_BAND_PASS,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  public static EffectType swigToEnum(int swigValue) {
    EffectType[] swigValues = EffectType.class.getEnumConstants();
    // For example, swigToEnum(2) returns FILTER_BAND_PASS straight from the array, while
    // swigToEnum(7) finds no match in the loop and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EffectType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EffectType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EffectType() {
    // Each constant takes the counter's current value and advances it by one.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EffectType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EffectType(EffectType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
