/*
 * Maps each channel layout to the integer used by native calls such as
 * AudioFormatDecoder.getChannelMap. The 31 constants are numbered from 0 in declaration order,
 * from TBE_8_2 as 0 through INVALID as 30. swigToEnum turns an integer back into a constant and
 * throws for any value it does not know.
 */
package com.cybera.audio360;

public enum ChannelMap {
  TBE_8_2,
  TBE_8,
  TBE_6_2,
  TBE_6,
  TBE_4_2,
  TBE_4,
  TBE_8_PAIR0,
  TBE_8_PAIR1,
  TBE_8_PAIR2,
  TBE_8_PAIR3,
  TBE_CHANNEL0,
  TBE_CHANNEL1,
  TBE_CHANNEL2,
  TBE_CHANNEL3,
  TBE_CHANNEL4,
  TBE_CHANNEL5,
  TBE_CHANNEL6,
  TBE_CHANNEL7,
  HEADLOCKED_STEREO,
  HEADLOCKED_CHANNEL0,
  HEADLOCKED_CHANNEL1,
  AMBIX_4,
  AMBIX_4_2,
  AMBIX_9,
  AMBIX_9_2,
  AMBIX_16,
  AMBIX_16_2,
  MONO,
  STEREO,
  UNKNOWN,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With sequential values the index check succeeds at once; for example, 27 returns MONO. The
   * scan only matters if an explicit value breaks the sequence, and 31 or -1 throws
   * IllegalArgumentException.
   */
  public static ChannelMap swigToEnum(int swigValue) {
    ChannelMap[] swigValues = ChannelMap.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ChannelMap swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ChannelMap.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ChannelMap() {
    // Every constant here uses this constructor, so inserting or reordering constants shifts every
    // later integer exchanged with native code.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ChannelMap(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ChannelMap(ChannelMap swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
