package com.reyun.solar.engine.infos;

/**
 * First order event: sent once per check id.
 */
public class SEAppOrderFirstEventModel extends SEOrderEventModel implements SEBaseFirstEventModel {
}
