/*
 * Maps attenuation curves to integer values and back. Constants without an explicit value count up
 * from SwigNext.next, so NONE is 0, LOGARITHMIC 1 and LINEAR 2.
 */
package com.cybera.audio360;

/**
 * Distance attenuation curve of an AudioObject, numbered from 0.
 */
public enum AttenuationMode {
  NONE,
  LOGARITHMIC,
  LINEAR;

  public final int swigValue() {
    return swigValue;
  }

  public static AttenuationMode swigToEnum(int swigValue) {
    AttenuationMode[] swigValues = AttenuationMode.class.getEnumConstants();
    // Fast path: when the values run densely from 0, the value equals the array index, so 2 gives
    // LINEAR directly. Otherwise a linear scan runs, and 3 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AttenuationMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AttenuationMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AttenuationMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AttenuationMode(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value resets the counter, so later constants continue from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AttenuationMode(AttenuationMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * A nested holder, because an enum constructor may not read the enum's own non-constant static
   * fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
