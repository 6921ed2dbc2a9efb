package com.reyun.solar.engine.infos;

/**
 * First ad click event: sent once per check id.
 */
public class SEAdClickFirstEventModel extends SEAdClickEventModel implements SEBaseFirstEventModel {
}
