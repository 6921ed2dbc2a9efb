package com.reyun.solar.engine.infos;

/**
 * First purchase event: sent once per check id.
 */
public class SEAppPurFirstEventModel extends SEPurchaseEventModel implements SEBaseFirstEventModel {
}
