/*
 * Holds the SDK's process-wide state in one singleton reached through getInstance(). initialize()
 * first stores the caller's arguments. It then builds the logger, storage path and info objects,
 * and opens the database. After that it creates the director and lifecycle callbacks, and finally
 * marks SolarEngineManager initialised and starts DataCollationManager. Fields shared across
 * threads are volatile. The session id and property manager are created lazily under the instance
 * lock. Fields set by initialize() stay null until it runs.
 */
package com.reyun.solar.engine;

import android.app.Application;
import android.content.Context;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.infos.TimeInfo;
import com.reyun.solar.engine.infos.UserInfo;
import com.reyun.solar.engine.log.Logger;
import com.reyun.solar.engine.log.LoggerWrapper;
import com.reyun.solar.engine.reporter.ReporterType;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.OsUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import route.RemoteConfigSDKRouteImpl;

/**
 * Process-wide state of the SDK. initialize() wires the SDK together in a fixed order: each step
 * needs what the steps before it set up.
 */
public final class Global {

    public static final String TAG = "SolarEngineSDK.Global";

    /**
     * Starts as a non-debug logger so logging works before initialize(), which swaps in one
     * matching config.isDebug().
     */
    public volatile Logger logger = new LoggerWrapper(false);
    public final UserInfo userInfo = new UserInfo();
    public volatile boolean dbCanInsertData = true;
    public volatile DeepLinkCallBack deepLinkCallBack;
    public volatile DelayDeepLinkCallback delayDeepLinkCallback;
    public volatile SeSdkSource seSdkSource;

    public Context context;
    public String appKey;
    public String userId;
    public SolarEngineConfig config;
    public OnInitializationCallback onInitializationCallback;
    public String path;
    public SettingInfo settingInfo;
    public DeviceInfo deviceInfo;
    public TimeInfo timeInfo;
    public ReporterType reporterType;
    public Director director;
    public SolarEngineAppLifecycleCallbacks solarEngineAppLifecycleCallbacks;
    public RemoteConfigSDKRouteImpl remoteConfigSDKRoute;
    public PropertyManager propertyManager;
    public final DomainNameManagement domainNameManagement = new DomainNameManagement();

    public volatile String sessionId;
    public volatile boolean sessionTimeOut;
    public volatile int logCount;
    public volatile EventPollingTimerTask eventPollingTimerTask;
    public volatile Timer eventPollingTimer;

    private Global() {
    }

    /**
     * The holder class loads on the first getInstance() call, so the JVM creates INSTANCE lazily
     * and exactly once without explicit locking.
     */
    public static final class ClassHolder {
        public static final Global INSTANCE = new Global();
    }

    public static Global getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * The order matters because each step uses earlier ones. The logger needs config, and the path
     * and database need context. Registering lifecycle callbacks needs context to be an
     * Application. A null ctx or config throws here.
     */
    public void initialize(Context ctx, String appKey, String userId, SolarEngineConfig config,
                           OnInitializationCallback callback) {
        // Using the application context keeps no Activity alive, and it is what the Application
        // cast further down relies on.
        this.context = ctx.getApplicationContext();
        this.appKey = appKey;
        this.userId = userId;
        this.config = config;
        this.onInitializationCallback = callback;
        this.logger = new LoggerWrapper(config.isDebug());
        // Only the absolute path string of filesDir/solar_engine is built here; no directory is
        // created.
        this.path = new File(context.getFilesDir(), "solar_engine").getAbsolutePath();
        this.settingInfo = new SettingInfo();
        this.deviceInfo = new DeviceInfo();
        this.timeInfo = new TimeInfo();
        this.reporterType = config.getReporterType();
        SeDbManager.getInstance().initDatabase(context);
        this.director = new Director();
        this.solarEngineAppLifecycleCallbacks = new SolarEngineAppLifecycleCallbacks();
        ((Application) context).registerActivityLifecycleCallbacks(solarEngineAppLifecycleCallbacks);
        this.remoteConfigSDKRoute = new RemoteConfigSDKRouteImpl();
        // Set only after the database, director and callbacks exist; DataCollationManager.init()
        // runs after the flag.
        SolarEngineManager.getInstance().isInit = true;
        DataCollationManager.getInstance().init();
    }

    public Logger getLogger() {
        return logger;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public SolarEngineConfig getConfig() {
        return config;
    }

    /**
     * False before initialize(), since config is still null.
     */
    public boolean isDebug() {
        return Objects.isNotNull(config) && config.isDebug();
    }

    /**
     * Returns null before initialize() instead of throwing.
     */
    public RemoteConfig getRemoteConfig() {
        return config == null ? null : config.getRemoteConfig();
    }

    public RemoteConfigSDKRouteImpl getRemoteConfigSDKRoute() {
        return remoteConfigSDKRoute;
    }

    public ReporterType getReporterType() {
        return reporterType;
    }

    public Director getDirector() {
        return director;
    }

    public SolarEngineAppLifecycleCallbacks getSolarEngineAppLifecycleCallbacks() {
        return solarEngineAppLifecycleCallbacks;
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }

    /**
     * Built on the first call with that call's context. Later calls ignore their argument and
     * return the same instance.
     */
    public synchronized PropertyManager getPropertyManager(Context context) {
        if (propertyManager == null) {
            propertyManager = new PropertyManager(context);
        }
        return propertyManager;
    }

    public DomainNameManagement getDomainNameManagement() {
        return domainNameManagement;
    }

    /**
     * Generates an id when none is set or it is empty, so setSessionId with null or an empty id
     * makes the next read produce a fresh one.
     */
    public synchronized String getSessionId() {
        if (Objects.isEmpty(sessionId)) {
            sessionId = OsUtil.getSessionId();
        }
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isSessionTimeOut() {
        return sessionTimeOut;
    }

    public void setSessionTimeOut(boolean sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    public boolean isDbCanInsertData() {
        return dbCanInsertData;
    }

    public void setDbCanInsertData(boolean dbCanInsertData) {
        this.dbCanInsertData = dbCanInsertData;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public TimerTask getEventPollingTimerTask() {
        return eventPollingTimerTask;
    }

    public void setEventPollingTimerTask(EventPollingTimerTask eventPollingTimerTask) {
        this.eventPollingTimerTask = eventPollingTimerTask;
    }

    public Timer getEventPollingTimer() {
        return eventPollingTimer;
    }

    public void setEventPollingTimer(Timer eventPollingTimer) {
        this.eventPollingTimer = eventPollingTimer;
    }

    public OnInitializationCallback getOnInitializationCallback() {
        return onInitializationCallback;
    }

    public DeepLinkCallBack getDeepLinkCallBack() {
        return deepLinkCallBack;
    }

    public void setDeepLinkCallBack(DeepLinkCallBack deepLinkCallBack) {
        this.deepLinkCallBack = deepLinkCallBack;
    }

    public DelayDeepLinkCallback getDelayDeepLinkCallback() {
        return delayDeepLinkCallback;
    }

    public void setDelayDeepLinkCallback(DelayDeepLinkCallback delayDeepLinkCallback) {
        this.delayDeepLinkCallback = delayDeepLinkCallback;
    }

    public SeSdkSource getSeSdkSource() {
        return seSdkSource;
    }

    public void setSeSdkSource(SeSdkSource seSdkSource) {
        this.seSdkSource = seSdkSource;
    }

    public String getPath() {
        return path;
    }
}
