package com.reyun.solar.engine.infos;

/**
 * First register event: sent once per check id.
 */
public class SEAppRegisterFirstEventModel extends SERegisterEventModel implements SEBaseFirstEventModel {
}
