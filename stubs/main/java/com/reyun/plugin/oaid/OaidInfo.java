/* Part of the OAID plug-in stand-in (see GetOaidManager): the OAID it answers. */
package com.reyun.plugin.oaid;

public class OaidInfo {
    private final String oaid;

    public OaidInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
