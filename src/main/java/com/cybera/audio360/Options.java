/*
 * Maps native option codes to Java constants and back: swigToEnum converts an int coming from
 * native code, and swigValue() supplies the int to send.
 */
package com.cybera.audio360;

public enum Options {
  DEFAULT(0),
  DECODE_IN_AUDIO_CALLBACK(1);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an array index first, then scans; swigToEnum(1) returns
   * DECODE_IN_AUDIO_CALLBACK straight from index 1, while swigToEnum(7) finds no match and throws.
   */
  public static Options swigToEnum(int swigValue) {
    Options[] swigValues = Options.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Options swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Options.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Options() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Options(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Options(Options swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
