/*
 * Answers whether events may be reported; with no settings loaded it answers true.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.utils.Objects;

public final class ReportUtil {

    /**
     * False while the settings disable event reporting.
     */
    public static boolean isEventReportReady() {
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        return Objects.isNull(settingInfo) || !settingInfo.disableReportEvent;
    }
}
