/*
 * INTEGER16 is not used here; INT16 is 0 and FLOAT is 1, numbered by the shared counter in
 * SwigNext as the constants are built. swigValue gives the int for native calls, and swigToEnum
 * maps it back. swigToEnum throws IllegalArgumentException for any value other than 0 or 1.
 */
package com.cybera.audio360;

/**
 * Sample format of the PCM that a SpatDecoderQueue takes, numbered from 0.
 */
public enum PCMType {
  INT16,
  FLOAT;

  public final int swigValue() {
    return swigValue;
  }

  public static PCMType swigToEnum(int swigValue) {
    // getEnumConstants returns the constants in declaration order, so index and value line up
    // here.
    PCMType[] swigValues = PCMType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PCMType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PCMType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PCMType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PCMType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PCMType(PCMType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
