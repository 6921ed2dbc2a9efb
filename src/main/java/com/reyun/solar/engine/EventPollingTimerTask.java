/*
 * Periodically uploads stored events on its Timer, except in debug mode or when network checks
 * forbid reporting.
 */
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.net.api.ReportService;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 事件轮询定时器 timer task
 */
public class EventPollingTimerTask extends TimerTask {

    /**
     * Milliseconds. The server value is in seconds, and zero or below means 30000. Example: 10
     * gives 10000, so the first run comes 10 s after scheduling and repeats every 10 s. Without
     * settings it stays 0.
     */
    public int eventPollingInterval = 0;

    public EventPollingTimerTask(Timer timer) {
        //获取服务端配置修改上报间隔
        SettingInfo settingInfo;
        if ((settingInfo = Global.getInstance().getSettingInfo()) != null) {
            eventPollingInterval = settingInfo.eventPollingInterval <= 0 ? 30 * 1000 : settingInfo.eventPollingInterval * 1000;
        }
        if (Objects.isNotNull(timer)) {
            //按上报间隔定时上报事件
            timer.schedule(this, eventPollingInterval, eventPollingInterval);
        }

    }

    @Override
    public void run() {

        //调试模式下不轮询上报
        if (Global.getInstance().getConfig().isDebugModel()) {
            return;
        }
        Context context = Global.getInstance().getContext();
        // With no context the network check is skipped and reporting goes ahead.
        if (Objects.isNotNull(context) ? NetworkUtils.isCanReportingEvent(context) : true) {
            ReportService.getInstance().reportEvent(false);
        }
    }
}
