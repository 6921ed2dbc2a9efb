package com.reyun.solar.engine.autotrack;

/**
 * Events that can be tracked automatically.
 */
public enum AutoTrackEventType {
    AutoTrackAppViewScreen,
    AutotrackAppClick
}
