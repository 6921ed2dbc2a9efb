/*
 * A marker interface with no methods. A class can implement it without adding any members.
 */
package com.reyun.solar.engine.infos;

public interface ISettingInfo {
}
