/*
 * Numbers SLOT_0 to SLOT_3 as 0 to 3, using a counter that the no-argument constructor bumps.
 * swigValue hands the number to native code and swigToEnum maps it back.
 */
package com.cybera.audio360;

/**
 * Effect-insert slots of a SpatDecoderInterface, numbered from 0.
 */
public enum EffectIndex {
  SLOT_0,
  SLOT_1,
  SLOT_2,
  SLOT_3;

  public final int swigValue() {
    return swigValue;
  }

  public static EffectIndex swigToEnum(int swigValue) {
    EffectIndex[] swigValues = EffectIndex.class.getEnumConstants();
    // Fast path: for 2 it returns swigValues[2], which is SLOT_2, without scanning. For 4 the
    // bounds test fails, the scan finds nothing, and the method throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EffectIndex swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EffectIndex.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EffectIndex() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EffectIndex(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EffectIndex(EffectIndex swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
