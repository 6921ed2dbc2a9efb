/*
 * Maps renderer choices to integer values and back. Constants without an explicit value count up
 * from SwigNext.next, so DEFAULT is 0 and FBA is 1.
 */
package com.cybera.audio360;

/**
 * Renderer choice in Experimental settings, numbered from 0.
 */
public enum AmbisonicRenderer {
  DEFAULT,
  FBA;

  public final int swigValue() {
    return swigValue;
  }

  public static AmbisonicRenderer swigToEnum(int swigValue) {
    AmbisonicRenderer[] swigValues = AmbisonicRenderer.class.getEnumConstants();
    // Fast path: when the values run densely from 0, the value equals the array index, so 1 gives
    // FBA directly. Otherwise a linear scan runs, and an unknown value such as 2 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AmbisonicRenderer swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AmbisonicRenderer.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AmbisonicRenderer() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AmbisonicRenderer(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value resets the counter, so the next constant without a value continues from
    // swigValue + 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AmbisonicRenderer(AmbisonicRenderer swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
