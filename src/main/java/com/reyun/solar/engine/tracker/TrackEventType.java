/*
 * Lists each event kind with its fixed name, the number written as _event_type, and whether the
 * caller supplies the name. Tracker.track reads these fields to fill _event_name and _event_type,
 * and picks extra properties by constant. Every constant hands out the same Tracker.
 */
package com.reyun.solar.engine.tracker;

/**
 * Event kinds with their _event_name and _event_type. Custom, timer and user-property events
 * carry the caller's name (the operation for user properties) instead of the fixed one.
 */
public enum TrackEventType implements ITrackerFactory {
    TRACK_EVENT_TYPE_CUSTOM_EVENT("_custom_event", 1, true),
    TRACK_EVENT_TYPE_APPLICATION_IMPRESSION("_appImp", 2, false),
    TRACK_EVENT_TYPE_APPLICATION_PURCHASE("_appPur", 3, false),
    TRACK_EVENT_TYPE_APP_ATTR("_appAttr", 4, false),
    TRACK_EVENT_TYPE_APPLICATION_REGISTER("_appReg", 5, false),
    TRACK_EVENT_TYPE_APPLICATION_LOGIN("_appLogin", 6, false),
    TRACK_EVENT_TYPE_APPLICATION_ORDER("_appOrder", 7, false),
    TRACK_EVENT_TYPE_AD_CLICK("_appClick", 8, false),
    TRACK_EVENT_TYPE_APPLICATION_CLICK("_appViewClick", 9, false),
    TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN("_appViewScreen", 10, false),
    TRACK_EVENT_TYPE_APP_RE_ENGAGEMENT("_appReEngagement", 11, false),
    /**
     * The caller's timer name is also the key Tracker passes to look up the timer's start time.
     */
    TRACK_EVENT_TYPE_TIMER_EVENT("_timer_event", 12, true),
    TRACK_EVENT_TYPE_ABTESTING_SHUNT("_appABTestShunt", 13, false),
    TRACK_EVENT_TYPE_USER_SET("_userSet", 14, true),
    TRACK_EVENT_TYPE_APPLICATION_START("_appStart", 15, false),
    /**
     * Shares "_appStart" with the constant above but has type 16; Tracker adds AppStart preset
     * properties only for TRACK_EVENT_TYPE_APPLICATION_START, so this one gets none.
     */
    TRACK_EVENT_TYPE_APPLICATION_START_SINGLE("_appStart", 16, false),
    TRACK_EVENT_TYPE_APPLICATION_QUIT("_appEnd", 17, false),
    TRACK_EVENT_TYPE_APPLICATION_INSTALL("_appInstall", 18, false),
    TRACK_EVENT_TYPE_DELETE("_delete", 19, false);

    public final String trackEventName;
    public final int eventType;
    /**
     * When true, Tracker writes TrackEvent.getCustomEventName() as _event_name and ignores
     * trackEventName; for USER_SET that is the operation.
     */
    public final boolean isNamedByCaller;

    TrackEventType(String trackEventName, int eventType, boolean isNamedByCaller) {
        this.trackEventName = trackEventName;
        this.eventType = eventType;
        this.isNamedByCaller = isNamedByCaller;
    }

    public String getTrackEventName() {
        return trackEventName;
    }

    @Override
    public Tracker getTracker() {
        return Tracker.INSTANCE;
    }
}
