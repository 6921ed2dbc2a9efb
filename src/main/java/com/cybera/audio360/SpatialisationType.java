/*
 * STANDARD is 0 and PAN_ONLY is 1; these are the ints handed to native code through swigValue.
 * swigToEnum converts back: a valid index whose constant carries the same value returns at once.
 * Any other value is scanned for and, if none matches, raises IllegalArgumentException.
 */
package com.cybera.audio360;

/**
 * How an AudioObject is placed around the listener, numbered from 0.
 */
public enum SpatialisationType {
  STANDARD,
  PAN_ONLY;

  public final int swigValue() {
    return swigValue;
  }

  public static SpatialisationType swigToEnum(int swigValue) {
    SpatialisationType[] swigValues = SpatialisationType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SpatialisationType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SpatialisationType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SpatialisationType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SpatialisationType(int swigValue) {
    this.swigValue = swigValue;
    // Sets the counter past an explicit value, so later unnumbered constants continue from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SpatialisationType(SpatialisationType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
