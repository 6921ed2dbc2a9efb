package com.reyun.solar.engine;

import com.reyun.solar.engine.net.api.ReportService;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.DomainSameDeviceUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * While the install event is unsent, sends the stored install event alone every 15 s; stops once
 * it has been sent.
 */
public class RefreshInstallTimerTask extends TimerTask {

    public static final long REFRESH_INTERVAL = 15 * 1000L;

    public final Timer timer;

    public RefreshInstallTimerTask(Timer timer) {
        this.timer = timer;
        if (Objects.isNotNull(timer)) {
            timer.schedule(this, REFRESH_INTERVAL, REFRESH_INTERVAL);
        }
    }

    @Override
    public void run() {
        if (SPUtils.getBoolean("install_send", false)) {
            cancel();
            timer.cancel();
            return;
        }
        DomainSameDeviceUtil.resetImpDataState();
        ReportService.getInstance().reportEvent(true);
    }
}
