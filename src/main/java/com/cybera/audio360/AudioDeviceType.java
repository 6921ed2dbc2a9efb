/*
 * Maps each constant to the int that native code uses. swigToEnum turns such an int back into a
 * constant, checking the matching index first and then scanning. It throws
 * IllegalArgumentException for an unknown value such as 2.
 */
package com.cybera.audio360;

/**
 * Output device choice in AudioSettings; CUSTOM uses the custom device name. Numbered from 0.
 */
public enum AudioDeviceType {
  DEFAULT,
  CUSTOM;

  public final int swigValue() {
    return swigValue;
  }

  public static AudioDeviceType swigToEnum(int swigValue) {
    AudioDeviceType[] swigValues = AudioDeviceType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AudioDeviceType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AudioDeviceType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AudioDeviceType() {
    // The counter in SwigNext starts at 0, so DEFAULT gets 0 and CUSTOM gets 1.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AudioDeviceType(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value moves the counter to value+1, so any constants declared after it continue
    // from there.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AudioDeviceType(AudioDeviceType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
