package com.reyun.solar.engine.infos;

/**
 * The preset events that custom properties can be added to; All stands for the three.
 */
public enum PresetEventType {
    All,
    AppStart,
    AppEnd,
    AppInstall
}
