/*
 * Maps native play-state codes to Java constants and back through swigValue() and swigToEnum.
 */
package com.cybera.audio360;

public enum PlayState {
  /**
   * The constants take no argument, so the no-arg constructor numbers them from SwigNext.next:
   * PLAYING 0, PAUSED 1, STOPPED 2, INVALID 3.
   */
  PLAYING,
  PAUSED,
  STOPPED,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values 0 to 3 hit the index shortcut. Any other value, such as -1, also fails the scan and
   * throws IllegalArgumentException.
   */
  public static PlayState swigToEnum(int swigValue) {
    PlayState[] swigValues = PlayState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PlayState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PlayState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PlayState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PlayState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PlayState(PlayState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
