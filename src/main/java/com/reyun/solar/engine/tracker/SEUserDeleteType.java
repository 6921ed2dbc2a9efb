package com.reyun.solar.engine.tracker;

/**
 * Which id a user-delete operation removes the user properties by.
 */
public enum SEUserDeleteType {
    DELETE_BY_ACCOUNTID,
    DELETE_BY_VISITORID
}
