/*
 * Getters and setters for the first day's start and end time, stored as long values.
 */
package com.reyun.solar.engine.infos;

public interface ITimeInfo {

    long getFirstDayEndTimeInterval();

    long getFirstDayStartTimeInterval();

    void setFirstDayEndTimeInterval(long firstDayEndTimeInterval);

    void setFirstDayStartTimeInterval(long firstDayStartTimeInterval);
}
