package com.cybera.audio360;

/**
 * The numeric values run consecutively from 0, so OPUS_FILE is 0, WAV is 1 and INVALID is 2.
 */
public enum AudioFormat {
  OPUS_FILE,
  WAV,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The fast path works because values match ordinals here. Any gap in the values falls back to a
   * linear scan. An unknown value throws IllegalArgumentException.
   */
  public static AudioFormat swigToEnum(int swigValue) {
    AudioFormat[] swigValues = AudioFormat.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AudioFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AudioFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AudioFormat() {
    // Each constant without an explicit value takes the next counter value.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AudioFormat(int swigValue) {
    this.swigValue = swigValue;
    // After an explicit value, the following constants continue from value + 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AudioFormat(AudioFormat swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
