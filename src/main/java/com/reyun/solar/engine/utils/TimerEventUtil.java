package com.reyun.solar.engine.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start times (epoch ms) of the timed events started with eventStart.
 */
public final class TimerEventUtil {

    public static final Map<String, Long> EVENT_START_TIMES = new ConcurrentHashMap<>();

    public static void addEventStart(String eventName) {
        EVENT_START_TIMES.put(eventName, System.currentTimeMillis());
    }

    /**
     * The start time of the event, or 0 when it was not started; a finished event is forgotten
     * unless keep is set.
     */
    public static long getEventStart(String eventName, boolean keep) {
        if (Objects.isEmpty(eventName)) {
            return 0;
        }
        Long startTime = keep ? EVENT_START_TIMES.get(eventName) : EVENT_START_TIMES.remove(eventName);
        return startTime == null ? 0 : startTime;
    }
}
