package com.reyun.solar.engine.infos;

/**
 * First login event: sent once per check id.
 */
public class SEAppLoginFirstEventModel extends SELoginEventModel implements SEBaseFirstEventModel {
}
