package com.reyun.solar.engine.infos;

/**
 * First ad impression event: sent once per check id.
 */
public class SEAppImpFirstEventModel extends SEAdImpEventModel implements SEBaseFirstEventModel {
}
