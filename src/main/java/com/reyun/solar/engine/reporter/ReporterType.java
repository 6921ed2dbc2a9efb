package com.reyun.solar.engine.reporter;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.net.api.DebugModelReportService;

public enum ReporterType {
    /**
     * Stores each event for the batched sender; in debug model sends each event alone instead.
     */
    REPORTER_TYPE_DEFAULT;

    public Reporter getReporter() {
        return eventInfo -> {
            if (Global.getInstance().getConfig().isDebugModel()) {
                DebugModelReportService.getInstance().reportDebugModelEvent(eventInfo);
            } else {
                SeDbManager.getInstance().insert(eventInfo);
            }
        };
    }
}
