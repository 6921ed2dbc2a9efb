/*
 * Each constant carries the int passed to native code, assigned in declaration order from a
 * counter: LOW is 0, MEDIUM 1 and HIGH 2. swigToEnum maps an int back, using it as an index when
 * that constant matches and otherwise scanning.
 */
package com.cybera.audio360;

/**
 * Encoder quality that AudioFormatEncoder.create takes, numbered from 0.
 */
public enum AudioFormatQuality {
  LOW,
  MEDIUM,
  HIGH;

  public final int swigValue() {
    return swigValue;
  }

  public static AudioFormatQuality swigToEnum(int swigValue) {
    AudioFormatQuality[] swigValues = AudioFormatQuality.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AudioFormatQuality swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any value with no constant, for example 3 or -1. A value of -1 also skips the
    // index check because of the bounds test.
    throw new IllegalArgumentException("No enum " + AudioFormatQuality.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AudioFormatQuality() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AudioFormatQuality(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AudioFormatQuality(AudioFormatQuality swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
