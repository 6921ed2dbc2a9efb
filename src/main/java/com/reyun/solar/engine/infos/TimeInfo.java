/*
 * Holds three long time values. The first-day start and end values are exposed through the
 * ITimeInfo overrides, and the third has only class-level accessors.
 */
package com.reyun.solar.engine.infos;

public class TimeInfo implements ITimeInfo {

    public long firstDayStartTimeInterval;

    public long firstDayEndTimeInterval;

    public long getDeferredDeeplinkDuration;

    @Override
    public long getFirstDayEndTimeInterval() {
        return firstDayEndTimeInterval;
    }

    @Override
    public long getFirstDayStartTimeInterval() {
        return firstDayStartTimeInterval;
    }

    /**
     * The accessor names repeat "Get" because they are built from the field name
     * getDeferredDeeplinkDuration, which already starts with "get".
     */
    public long getGetDeferredDeeplinkDuration() {
        return getDeferredDeeplinkDuration;
    }

    @Override
    public void setFirstDayEndTimeInterval(long firstDayEndTimeInterval) {
        this.firstDayEndTimeInterval = firstDayEndTimeInterval;
    }

    @Override
    public void setFirstDayStartTimeInterval(long firstDayStartTimeInterval) {
        this.firstDayStartTimeInterval = firstDayStartTimeInterval;
    }

    public void setGetDeferredDeeplinkDuration(long getDeferredDeeplinkDuration) {
        this.getDeferredDeeplinkDuration = getDeferredDeeplinkDuration;
    }
}
