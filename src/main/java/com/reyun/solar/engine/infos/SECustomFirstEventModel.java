package com.reyun.solar.engine.infos;

/**
 * First custom event: sent once per check id.
 */
public class SECustomFirstEventModel extends SECustomEventModel implements SEBaseFirstEventModel {
}
