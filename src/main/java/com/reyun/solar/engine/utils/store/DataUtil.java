/*
 * Joins the event IDs of the non-null entries into one comma-separated string of single-quoted
 * values, for example IDs a and b give 'a','b'.
 */
package com.reyun.solar.engine.utils.store;

import android.text.TextUtils;

import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.utils.Objects;

import java.util.ArrayList;
import java.util.List;

public final class DataUtil {

    public static String getRawQueryArgs(List<EventInfo> data) {

        List<String> eventIdsList = new ArrayList<>();
        for (EventInfo info : data) {
            if (Objects.isNotNull(info)) {
                eventIdsList.add("'" + info.eventId + "'");
            }
        }
        // Null comes back when the list is empty or holds only nulls.
        if (eventIdsList.size() <= 0) {
            return null;
        }
        return TextUtils.join(",", eventIdsList);
    }

}
