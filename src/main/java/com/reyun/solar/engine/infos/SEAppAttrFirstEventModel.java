package com.reyun.solar.engine.infos;

/**
 * First attribution event: sent once per check id.
 */
public class SEAppAttrFirstEventModel extends SEAttrEventModel implements SEBaseFirstEventModel {
}
