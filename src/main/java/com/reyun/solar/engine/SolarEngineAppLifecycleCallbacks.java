/*
 * Tracks app sessions and screen views from activity lifecycle callbacks. Started and paused
 * activities are kept as hash codes in activitySet. When the last one stops outside a
 * configuration change, a 30-second CountdownTimer on its own Timer thread sends an
 * APPLICATION_QUIT event carrying count seconds. A resume after that quit (lastPauseTime 0) sends
 * APPLICATION_START with a new session id. A private HandlerThread runs three messages in order:
 * START reports a cached quit record once the stored exit time is past the session interval,
 * CACHE_APPEND builds and caches a new record, and COUNT adds one to count each second. On resume,
 * screen views are tracked on a worker thread, and when click tracking is on, a global-layout
 * listener hooks click listeners under the root view.
 */
package com.reyun.solar.engine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.reyun.solar.engine.autotrack.AutoTrackInfoManager;
import com.reyun.solar.engine.autotrack.AutoTrackManager;
import com.reyun.solar.engine.autotrack.SolarEngineIgnoreTrackAppViewScreenAndAppClick;
import com.reyun.solar.engine.autotrack.SolarEngineScreenAutoTrack;
import com.reyun.solar.engine.autotrack.hook.HookUtil;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.tracker.TrackerWrapper;
import com.reyun.solar.engine.utils.EventCacheUtil;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferencesManager;
import com.reyun.solar.engine.utils.store.AppEndUtil;
import com.reyun.solar.engine.utils.store.OsUtil;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.Util;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class SolarEngineAppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "SolarEngineSDK.SolarEngineAppLifecycleCallbacks";

    /**
     * Seconds counted for the current session's quit event; raised by the handler thread, restored
     * by startHandle, and reset to 0 when a session ends or a new one begins.
     */
    public int count = 0;
    /**
     * Elapsed realtime of the last pause; it starts at -1, and 0 is set only after a quit event is
     * sent, which makes the next resume begin a new session.
     */
    public long lastPauseTime = -1;

    /**
     * Built on each last-activity stop and cancelled on resume; a cancelled java.util.Timer cannot
     * be scheduled again, so every stop creates a new one.
     */
    public CountdownTimer countdownTimer;
    /**
     * Handed to each CountdownTimer, which reads it once when constructed.
     */
    public WeakReference<SolarEngineAppLifecycleCallbacks> solarEngineAppLifecycleCallbacksWeakReference;

    /**
     * Loaded from stored preferences in dealCodeCacheAppend and passed along with every count
     * update.
     */
    public boolean isAppEndFirstTime = true;
    public boolean isAppEndFirstDay = true;

    /**
     * Bound to the looper of the thread started in the constructor; if that setup throws it stays
     * null, and then every message send and reset does nothing.
     */
    public Handler mHandler;
    /**
     * Created on start when click auto-tracking applies, registered on resume and unregistered on
     * stop; each qualifying start replaces it.
     */
    public MyGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Quit event built by dealCodeCacheAppend that each count message passes to AppEndUtil along
     * with count.
     */
    public TrackEvent realTrackEvent;

    /**
     * Its emptiness decides when the countdown starts; two activities with equal hash codes count
     * as one.
     */
    public final Set<Integer> activitySet = new HashSet<>();

    public static final int MESSAGE_CODE_START = 1001;
    public static final int MESSAGE_CODE_CACHE_APPEND = 1002;
    public static final int MESSAGE_CODE_COUNT = 1003;

    /**
     * Length of the quit countdown, the session interval used when no settings are loaded, and the
     * pause gap after which a resume may begin a new session.
     */
    public static final int MILLIS_IN_FUTURE = 30 * 1000;
    /**
     * Tick period of the countdown; 30 ticks of 1000 ms run it down.
     */
    public static final long COUNT_DOWN_INTERVAL = 1000;

    /**
     * Delay between count messages, so count grows by about one per second while the loop runs.
     */
    public static final long MESSAGE_COUNT_INTERVAL = 1000;

    public SolarEngineAppLifecycleCallbacks() {
        solarEngineAppLifecycleCallbacksWeakReference = new WeakReference<>(this);
        initHandler();
    }

    private void initHandler() {
        try {
            // One background thread per instance; all three message kinds run on it in turn, so
            // building the record and counting never overlap.
            final HandlerThread handlerThread = new HandlerThread("SE_APPEND_DATA_THREAD ");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_CODE_START:
                            dealCodeStart();
                            break;
                        case MESSAGE_CODE_CACHE_APPEND:
                            dealCodeCacheAppend();
                            break;
                        case MESSAGE_CODE_COUNT:
                            dealCodeCount();
                            break;
                        default:
                            break;
                    }
                }
            };
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Objects.isNull(activity)) {
            return;
        }

        // Recorded before the auto-track checks, so every started activity counts toward the
        // foreground set whatever the tracking settings.
        addActivity(activity);

        if (!AutoTrackManager
                .getInstance()
                .isEnableAutoTrack()) {
            return;
        }

        if (!AutoTrackManager.getInstance().isAutoTrackAppClick()) {
            return;
        }

        //判断Activity是否 匹配注解
        if (!Objects.isNull(activity.getClass().getAnnotation(SolarEngineIgnoreTrackAppViewScreenAndAppClick.class))) {
            return;
        }

        // The listener is only created here; it is attached to the view tree in onActivityResumed.
        onGlobalLayoutListener = new MyGlobalLayoutListener(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (Objects.isNull(activity)) {
            return;
        }
        // Resuming while the countdown runs stops it, so no quit event is sent and the session
        // goes on.
        if (Objects.isNotNull(this.countdownTimer)) {
            this.countdownTimer.cancel();
        }
        long currentTime = SystemClock.elapsedRealtime();
        // A new session begins when the countdown already sent a quit (lastPauseTime 0), or when
        // the last pause is 30 s or more ago and a countdown exists. On the first resume
        // lastPauseTime is -1 and countdownTimer is null, so nothing fires here.
        if (this.lastPauseTime == 0 || (currentTime - this.lastPauseTime >= MILLIS_IN_FUTURE && Objects
                .isNotNull(this.countdownTimer))) {
            startAppStartEvent();
            // START then checks, on the handler thread, whether the stored exit time is old enough
            // to report the cached quit record and build a new one.
            sendHandleMessage(MESSAGE_CODE_START, 0);
        }

        if (Objects.isNotNull(onGlobalLayoutListener)) {
            // Registering looks the root view up again, since it may differ from the one seen when
            // the listener was built.
            onGlobalLayoutListener.register();
        }

        // Screen-view tracking runs off the main thread, on a new single-thread executor for each
        // resume, which ends once the task has run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                trackAppViewScreen(activity);
            }
        });
        executor.shutdown();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A paused activity is started, also one started before these callbacks were registered
        // (the SDK initialised from a running activity), so its stop can start the countdown.
        addActivity(activity);
        // Read by the next resume to measure how long the app was away.
        lastPauseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stored before the null check, so every stop updates the exit time that dealCodeStart
        // compares with the session interval.
        SharedPreferencesManager.getInstance().putLong("exit_app_time",
                SystemClock.elapsedRealtime());
        if (Objects.isNull(activity)) {
            return;
        }

        if (Objects.isNotNull(onGlobalLayoutListener)) {
            onGlobalLayoutListener.unRegister();
        }

        // Activities that were not recorded as started or paused do not affect the countdown.
        if (!hasActivity(activity)) {
            return;
        }

        removeActivity(activity);

        // Another recorded activity is still started, so the app is still in the foreground.
        if (Objects.isNotNull(activitySet) && activitySet.size() > 0) {
            return;
        }

        // A stop caused by rotation or another configuration change is followed by a restart, so
        // no countdown begins.
        if (activity.isChangingConfigurations()) {
            return;
        }

        // Example: last stop at 0 s; ticks at 0 to 29 s take seconds from 30 to 0, and the tick at
        // about 30 s sends the quit unless a resume cancels the timer first.
        this.countdownTimer = new CountdownTimer(solarEngineAppLifecycleCallbacksWeakReference);
        this.countdownTimer.start();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Restores count from the cached duration by integer division (45500 gives 45), then runs the
     * START check, which reports a quit record cached by an earlier run once the stored exit time
     * is past the session interval.
     */
    public void startHandle() {
        count = EventCacheUtil.getDuration() / 1000;
        sendHandleMessage(MESSAGE_CODE_START, 0);
    }

    /**
     * A fresh session id is set before the start event is built, and an immediate report is then
     * requested.
     */
    private void startAppStartEvent() {
        Global.getInstance().setSessionId(OsUtil.getSessionId());
        TrackEvent trackEvent = new TrackEvent(
                TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START, "", null,
                null, null
        );
        SolarEngineManager.getInstance().track(trackEvent);
        SolarEngineManager.getInstance().reportEventImmediately();
    }

    /**
     * Counts down on its own Timer thread: the first tick runs at once and each tick lowers
     * seconds to 0, and the next tick sends the quit event and cancels the timer.
     */
    public static class CountdownTimer {
        public final Timer timer = new Timer();
        public int seconds = MILLIS_IN_FUTURE / 1000;
        public SolarEngineAppLifecycleCallbacks solarEngineAppLifecycleCallbacks;

        public CountdownTimer(WeakReference<SolarEngineAppLifecycleCallbacks> solarEngineAppLifecycleCallbacksWeakReference) {
            if (Objects.isNotNull(solarEngineAppLifecycleCallbacksWeakReference)) {
                try {
                    this.solarEngineAppLifecycleCallbacks = solarEngineAppLifecycleCallbacksWeakReference.get();
                } catch (Exception ignored) {
                }
            }
        }

        public void cancel() {
            if (Objects.isNotNull(timer)) {
                this.timer.cancel();
            }
        }

        public void start() {
            if (Objects.isNull(timer)) {
                return;
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (seconds > 0) {
                        seconds--;
                    } else {
                        // With no counted seconds the quit is skipped on this tick, and the timer
                        // keeps ticking until a resume cancels it.
                        if (solarEngineAppLifecycleCallbacks.count <= 0) {
                            return;
                        }
                        TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "",
                                null,
                                null, null);
                        if (Objects.isNotNull(solarEngineAppLifecycleCallbacks)) {
                            // Duration is the counted seconds in milliseconds, e.g. count 75 gives
                            // 75000; lastPauseTime 0 marks the session ended for the next resume,
                            // and the reset stops the count loop and drops the cached record now
                            // carried by this event.
                            trackEvent.setDuration(solarEngineAppLifecycleCallbacks.count * 1000L);
                            solarEngineAppLifecycleCallbacks.lastPauseTime = 0;
                            solarEngineAppLifecycleCallbacks.resetHandleMessage();
                        }
                        SolarEngineManager.getInstance().track(trackEvent);
                        timer.cancel();
                    }
                }
            }, 0, COUNT_DOWN_INTERVAL);
        }
    }

    /**
     * Runs on the handler thread from dealCodeStart and on the countdown's Timer thread after a
     * quit; removing pending COUNT messages ends the self-rescheduling count loop.
     */
    private void resetHandleMessage() {
        if (Objects.isNotNull(mHandler)) {
            count = 0;
            mHandler.removeMessages(MESSAGE_CODE_COUNT);
            SharedPreferencesManager.getInstance().remove("se_appEnd_data");
        }
    }

    private void sendHandleMessage(int what, long delayMillis) {

        if (Objects.isNull(mHandler)) {
            return;
        }

        final Message message = mHandler.obtainMessage();
        message.what = what;
        // A delay of 0 or less sends at once.
        if (delayMillis > 0) {
            mHandler.sendMessageDelayed(message, delayMillis);
        } else {
            mHandler.sendMessage(message);
        }
    }

    // 会话超时时上报缓存的APP_QUIT数据，并重新创建APP_QUIT缓存
    private void dealCodeStart() {
        try {
            boolean isNeedToCreateAppStartEvent = false;
            final SettingInfo settingInfo = Global.getInstance().getSettingInfo();
            long sessionIntervalMillis = MILLIS_IN_FUTURE;
            if (Objects.isNotNull(settingInfo)) {
                // The setting is converted from seconds; without settings the interval stays 30 s.
                sessionIntervalMillis = settingInfo.sessionIntervalTime * 1000L;
            }
            // If no exit time is stored it reads as 0, so the gap becomes the whole time since
            // boot. A negative gap means the exit time was stored before a reboot.
            long sinceExit = SystemClock.elapsedRealtime() - SharedPreferencesManager.getInstance().getLong("exit_app_time",
                    0);
            // Example: with a 30 s interval, an exit stored 12 s ago gives 12000, not past it, so
            // nothing changes; 45 s ago reports and replaces the record.
            if (sinceExit < 0 || sinceExit > sessionIntervalMillis) {
                isNeedToCreateAppStartEvent = true;
            }
            if (isNeedToCreateAppStartEvent) {
                final String appEndData = SharedPreferencesManager.getInstance()
                        .getString("se_appEnd_data", "");
                if (Objects.isNotEmpty(appEndData)) {
                    // The ended session's cached record is reported before it is replaced.
                    AppEndUtil.getCacheAppEndDataAndReport(appEndData);
                }
                // The new session counts from 0, not on from the count restored or counted for the
                // record just reported.
                resetHandleMessage();
                sendHandleMessage(MESSAGE_CODE_CACHE_APPEND, 0);
            }
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * Builds the new session's quit event through a TrackerWrapper and caches its string; the
     * count loop starts only when that string is non-empty, so otherwise count stays 0 and the
     * countdown sends no quit.
     */
    private void dealCodeCacheAppend() {
        isAppEndFirstTime = SPUtils.getBoolean(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT.getTrackEventName(), true);
        isAppEndFirstDay = SPUtils.getBoolean("is_frist_day", true);

        final TrackEvent trackEvent = new TrackEvent(
                TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "", null,
                null, null, true
        );
        final TrackerWrapper trackerWrapper =
                new TrackerWrapper(trackEvent.getTrackEventType().getTracker(), true);
        realTrackEvent = trackerWrapper.trackEvent(trackEvent);

        if (Objects.isNotNull(realTrackEvent) &&
                Objects.isNotEmpty(realTrackEvent.toString())) {
            SharedPreferencesManager.getInstance()
                    .putString("se_appEnd_data", realTrackEvent.toString());
            sendHandleMessage(MESSAGE_CODE_COUNT, 0);
        }
    }

    /**
     * Each run adds one, passes count with the quit event and both flags to
     * AppEndUtil.updateAppEndData, and schedules itself one interval later; only
     * resetHandleMessage stops it. Example: five runs give count 5, later sent as 5000 ms.
     */
    private void dealCodeCount() {
        count = count + 1;
        AppEndUtil.updateAppEndData(count, realTrackEvent, isAppEndFirstTime, isAppEndFirstDay);
        sendHandleMessage(MESSAGE_CODE_COUNT, MESSAGE_COUNT_INTERVAL);
    }

    /**
     * Hooks click listeners under an activity's root view on each layout change; it keeps a strong
     * activity field taken from the weak reference when built.
     */
    public static class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final WeakReference<Activity> activityWeakReference;
        public Activity activity;
        public ViewGroup rootView;

        private MyGlobalLayoutListener(WeakReference<Activity> activityWeakReference) {
            this.activityWeakReference = activityWeakReference;
            if (Objects.isNotNull(activityWeakReference)) {
                try {
                    this.activity = activityWeakReference.get();
                } catch (Exception ignored) {
                }
            }
            if (Objects.isNotNull(activity)) {
                rootView = HookUtil.getRootViewFromActivity(activity, true);
            }
        }

        @Override
        public void onGlobalLayout() {
            if (Objects.isNotNull(rootView) && Objects.isNotNull(activity)) {
                // Runs on every global layout pass, so views added after the first layout are
                // delegated too.
                HookUtil.delegateViewsOnClickListener(activity, rootView);
            }
        }

        public void register() {
            if (Objects.isNotNull(activity)) {
                rootView = HookUtil.getRootViewFromActivity(activity, true);
            }
            if (Objects.isNotNull(rootView)) {
                rootView
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(this);
            }
        }

        public void unRegister() {
            if (Objects.isNotNull(rootView)) {
                rootView
                        .getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Does nothing if the hash code is already present.
     */
    private void addActivity(Activity activity) {
        if (!hasActivity(activity) && Objects.isNotNull(activitySet)) {
            activitySet.add(activity.hashCode());
        }
    }

    private void removeActivity(Activity activity) {
        if (Objects.isNotNull(activitySet)) {
            activitySet.remove(activity.hashCode());
        }
    }

    /**
     * False for a null activity.
     */
    public boolean hasActivity(Activity activity) {
        if (!Objects.isNotNull(activitySet) || !Objects.isNotNull(activity)) {
            return false;
        }
        return activitySet.contains(activity.hashCode());
    }

    /**
     * Runs on a per-resume executor thread and returns without an event when the SDK is not
     * initialised, auto-tracking or screen tracking is off, the activity is in the ignore list, or
     * it carries the ignore annotation.
     */
    private void trackAppViewScreen(Activity activity) {

        if (Objects.isNull(activity)) {
            return;
        }

        if (!SolarEngineManager.getInstance().isInit) {
            return;
        }

        if (!AutoTrackManager
                .getInstance()
                .isEnableAutoTrack()) {
            return;
        }

        if (!AutoTrackManager
                .getInstance()
                .isAutoTrackAppViewScreen()) {
            return;
        }

        //判断Activity是否在忽略列表中
        if (AutoTrackManager.getInstance().isActivityIgnored(activity)) {
            return;
        }

        //判断Activity是否 匹配注解
        if (!Objects.isNull(activity.getClass().getAnnotation(SolarEngineIgnoreTrackAppViewScreenAndAppClick.class))) {
            return;
        }

        JSONObject autoTrackAppViewScreenUriProperties = null;
        JSONObject eventPropertiesJson = null;

        try {
            JSONObject autoTrackAppViewScreenProperties = new JSONObject();
            // The event uses this same object, so if a put throws, properties added before the
            // failure are still sent.
            eventPropertiesJson = autoTrackAppViewScreenProperties;

            String lastScreenTitle = "";
            String lastScreenName = "";
            String screenTitle = Util.getActivityTitle(activity);

            if (!Objects.isEmpty(screenTitle)) {
                autoTrackAppViewScreenProperties.put("_page_title",
                        screenTitle);
            }

            // getCanonicalName returns null for anonymous and local classes.
            String screenName = activity.getClass().getCanonicalName();
            if (!Objects.isEmpty(screenName)) {
                autoTrackAppViewScreenProperties.put("_page_name",
                        screenName);
            }

            if (!Objects.isEmpty(AutoTrackInfoManager.getInstance().getLastTitle())) {
                lastScreenTitle = AutoTrackInfoManager.getInstance().getLastTitle();
            }
            if (!Objects.isEmpty(lastScreenTitle)) {
                autoTrackAppViewScreenProperties.put("_referrer_title",
                        lastScreenTitle);
            }
            // The current title becomes the next screen's referrer title; an empty title clears
            // it.
            AutoTrackInfoManager.getInstance().setLastTitle(screenTitle);

            if (!Objects.isEmpty(AutoTrackInfoManager.getInstance().getLastUrl())) {
                lastScreenName = AutoTrackInfoManager.getInstance().getLastUrl();
            }
            if (!Objects.isEmpty(lastScreenName)) {
                autoTrackAppViewScreenProperties.put("_referrer_name",
                        lastScreenName);
            }

            String currentScreenName = "";
            if (activity instanceof SolarEngineScreenAutoTrack) {
                // 获取自定义页面属性
                final SolarEngineScreenAutoTrack screenAutoTrack = (SolarEngineScreenAutoTrack) activity;
                currentScreenName = screenAutoTrack.getScreenUrl();
                autoTrackAppViewScreenUriProperties = screenAutoTrack.getScreenAutoTrackProperties();
            }
            // Only activities implementing SolarEngineScreenAutoTrack supply a URL; others store
            // "". Example: A returns "home" and B does not, so B gets _referrer_name home and the
            // screen after B gets none.
            AutoTrackInfoManager.getInstance().setLastUrl(currentScreenName);
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }

        // Custom screen properties go in the last argument, apart from the automatic ones.
        TrackEvent trackEvent = new TrackEvent(
                TrackEventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN, "", null,
                eventPropertiesJson, autoTrackAppViewScreenUriProperties
        );
        SolarEngineManager.getInstance().track(trackEvent);
    }

}
