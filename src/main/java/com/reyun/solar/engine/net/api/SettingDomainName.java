/*
 * Supplies fixed addresses for fetching the global rule configuration over HTTPS and TCP.
 */
package com.reyun.solar.engine.net.api;

public class SettingDomainName {

    public static String getSettingUrl() {
        return "https://rule.example/rule/config/global/info";
    }

    public static String getSettingHost() {
        return "tcp-rule.example";
    }
}
