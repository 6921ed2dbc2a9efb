package com.reyun.solar.engine.autotrack;

/**
 * Title and url of the last page viewed, sent as the referrer of the next page view.
 */
public final class AutoTrackInfoManager {

    public volatile String lastTitle;
    public volatile String lastUrl;

    private AutoTrackInfoManager() {
    }

    public static final class ClassHolder {
        public static final AutoTrackInfoManager INSTANCE = new AutoTrackInfoManager();
    }

    public static AutoTrackInfoManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    public String getLastTitle() {
        return lastTitle;
    }

    public void setLastTitle(String lastTitle) {
        this.lastTitle = lastTitle;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }
}
