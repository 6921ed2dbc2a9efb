/*
 * INTERNAL is 0 and EXTERNAL is 1. swigValue passes that int to native calls, and swigToEnum maps
 * native ints back, throwing IllegalArgumentException for any other value.
 */
package com.cybera.audio360;

/**
 * Whether a SpatDecoderFile keeps its own clock or follows an external one, numbered from 0.
 */
public enum SyncMode {
  INTERNAL,
  EXTERNAL;

  public final int swigValue() {
    return swigValue;
  }

  public static SyncMode swigToEnum(int swigValue) {
    SyncMode[] swigValues = SyncMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SyncMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SyncMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SyncMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SyncMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SyncMode(SyncMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Counter that the constructors read and bump. It lives in a nested class because enum
     * constructors cannot touch the enum's own non-constant static fields.
     */
    private static int next = 0;
  }
}
