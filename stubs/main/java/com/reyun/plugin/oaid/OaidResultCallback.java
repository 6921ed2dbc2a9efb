/* Part of the OAID plug-in stand-in (see GetOaidManager): the answer to one request. */
package com.reyun.plugin.oaid;

public interface OaidResultCallback {
    void doGetSuccess(OaidInfo oaidInfo);

    void doGetFailed(String msg);
}
