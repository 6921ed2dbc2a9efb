/*
 * Maps engine result codes to constants and back. OK is 0, PENDING is 1 and each failure has its
 * own negative code from -1 down to -29, each passed explicitly to the int constructor.
 */
package com.cybera.audio360;

public enum EngineError {
  CANNOT_CREATE_VOICE(-29),
  VOICE_LIMIT_REACHED(-28),
  VOICE_NOT_FOUND(-27),
  DECODER_FAIL(-26),
  INVALID_CHANNEL_MAP(-25),
  NOT_INITIALISED(-24),
  INVALID_PARAM(-23),
  INVALID_QUALITY(-22),
  QUEUE_FULL(-21),
  BAD_THREAD(-20),
  NOT_SUPPORTED(-19),
  NO_AUDIO_DEVICE(-18),
  COULD_NOT_CONNECT(-17),
  MEMORY_MAP_FAIL(-16),
  INVALID_URL_FORMAT(-15),
  ERROR_OPENING_TEMP_FILE(-14),
  INVALID_HEADER(-13),
  CURL_FAIL(-12),
  INVALID_CHANNEL_COUNT(-11),
  CANNOT_INIT_DECODER(-10),
  ERROR_OPENING_FILE(-9),
  NO_ASSET(-8),
  CANNOT_ALLOCATE_MEMORY(-7),
  CANNOT_CREATE_AUDIO_DEVICE(-6),
  CANNOT_INITIALISE_CORE(-5),
  INVALID_BUFFER_SIZE(-4),
  INVALID_SAMPLE_RATE(-3),
  NO_OBJECTS_IN_POOL(-2),
  FAIL(-1),
  OK(0),
  PENDING(1);

  public final int swigValue() {
    return swigValue;
  }

  public static EngineError swigToEnum(int swigValue) {
    EngineError[] swigValues = EngineError.class.getEnumConstants();
    // Codes here never equal ordinals, so every lookup goes through the loop. For example, index 0
    // holds CANNOT_CREATE_VOICE with -29, so swigToEnum(0) fails the check and scans to OK. A
    // negative code such as -23 fails the range check and scans to INVALID_PARAM.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineError swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Any code outside -29 to 1 ends here.
    throw new IllegalArgumentException("No enum " + EngineError.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineError() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineError(int swigValue) {
    this.swigValue = swigValue;
    // Moves the counter to one past the given code, so a following constant with no code would
    // continue the sequence. Every constant here passes a code, so the counter is never read.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineError(EngineError swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
