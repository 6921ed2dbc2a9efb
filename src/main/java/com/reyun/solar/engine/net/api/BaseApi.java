package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.db.EventInfo;

/**
 * Base of the request services; only the event senders override the report methods.
 */
public abstract class BaseApi {

    public abstract boolean isCanUseNetWork();

    public void reportEvent(boolean isSendAppInstallOnly) {
    }

    public void reportDebugModelEvent(EventInfo eventInfo) {
    }
}
