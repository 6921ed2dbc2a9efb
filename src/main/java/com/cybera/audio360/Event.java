/*
 * Converts between these constants and the ints that cross to native code: END_OF_STREAM is 0 and
 * INVALID is 1. swigToEnum throws IllegalArgumentException for any other int, so a caller
 * converting an unknown code gets an exception rather than a default.
 */
package com.cybera.audio360;

/**
 * Events that native code passes to EventListener.onNewEvent as plain ints, numbered from 0.
 */
public enum Event {
  END_OF_STREAM,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  public static Event swigToEnum(int swigValue) {
    Event[] swigValues = Event.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Event swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Event.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Event() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Event(int swigValue) {
    // An explicit value resets the counter to value+1, so later constants follow on from it.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Event(Event swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
