package com.reyun.solar.engine;

import com.reyun.solar.engine.net.api.GetAttributionService;
import com.reyun.solar.engine.net.api.GetSettingService;

/**
 * HTTP side of the settings and attribution requests. Each service is created once, so its
 * polling timer and retry counters last for the process.
 */
public final class HttpRequestManager {

    public GetSettingService getSettingService;
    public GetAttributionService getAttributionService;

    private HttpRequestManager() {
    }

    public static final class ClassHolder {
        public static final HttpRequestManager INSTANCE = new HttpRequestManager();
    }

    public static HttpRequestManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    public void sendSettingRequest() {
        synchronized (this) {
            if (getSettingService == null) {
                getSettingService = new GetSettingService();
            }
        }
        getSettingService.requestSetting();
    }

    public void sendAttrRequest() {
        synchronized (this) {
            if (getAttributionService == null) {
                getAttributionService = new GetAttributionService();
            }
        }
        getAttributionService.requestAttribution();
    }
}
