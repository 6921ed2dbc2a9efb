/*
 * Runs the engine's one-time startup sequence and keeps the per-day log numbering. init() applies
 * settings first, then checks session expiry, loads the identifiers, the device info and the
 * first-day window, queues the install and start events, and starts background work: a settings
 * request, a database reset, a network callback, the install-refresh and polling timers, and
 * attribution. Most results go into the Global singleton and into SPUtils preferences, and later
 * steps read them back, so the order of calls inside init() matters. Many steps run on new
 * single-thread executors or Timers, so they finish in no fixed order after init() returns.
 */
package com.reyun.solar.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.SystemClock;

import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.net.api.GetDelayDeepLinkService;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.EventCacheUtil;
import com.reyun.solar.engine.utils.GetInstallReferrerClient;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferencesManager;
import com.reyun.solar.engine.utils.store.AdidUtil;
import com.reyun.solar.engine.utils.store.DomainSameDeviceUtil;
import com.reyun.solar.engine.utils.store.OsUtil;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.SettingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import route.RemoteConfigSDKRouteImpl;

/**
 *   处理数据收集相关类
 */
public final class DataCollationManager {

    public static final String TAG = "SolarEngineSDK.DataCollationManager";

    private void checkCacheAndSp() {
        //只在初始化时持久化一次数据
        persistedDeviceInfo();
        //检查是否数据库可以继续插入
        boolean dbCanInsertData = isDbCanInsertData();
        // Within this class the flag is computed only here, at startup, so it reflects the table
        // as it was when init() ran.
        Global.getInstance().setDbCanInsertData(dbCanInsertData);
        //检查并获取次日留存时间戳到全局变量
        getIsFirstDayInterval();
    }

    /**
     *  本地设备数据持久化
     */
    private void persistedDeviceInfo() {
        DomainSameDeviceUtil.initializeCommonDeviceInfo(Global.getInstance().getContext());
    }

    /**
     * 判断数据库是否满足条件
     * 数据表大小不能超过33554432字节
     * 数据数量不能超过10000条
     * @return 是否可以继续插入数据
     */
    private boolean isDbCanInsertData() {
        long tableSize = SeDbManager.getInstance().getTableSize("se_track_event");
        // Size is checked first, so the row count is skipped once the table is already too large.
        // Either limit blocks inserts: a size of at least 33554432 bytes or a count of at least
        // 10000, so exactly 10000 rows already counts as full.
        if (tableSize >= 33554432L){
            return false;
        }else {
            long count = SeDbManager.getInstance().countAll();
            if (count >= 10000){
                return false;
            }
        }
        return true;
    }

    /**
     * 检查并获取 第一天开始结束的 时间戳的值
     */
    private void getIsFirstDayInterval() {
        // A value of 0 means no window is stored yet. On a first launch doFirstIn runs later in
        // init() and overwrites these Global values through timeZoneCompatibility. On later
        // launches these stored reads are the only source.
        long firstDayStartTimeInterval = SPUtils.getLong("first_day_start_time_interval", 0L);
        long firstDayEndTimeInterval = SPUtils.getLong("first_day_end_time_interval", 0L);
        Global.getInstance().getTimeInfo().setFirstDayStartTimeInterval(firstDayStartTimeInterval);
        Global.getInstance().getTimeInfo().setFirstDayEndTimeInterval(firstDayEndTimeInterval);
    }



    /**
     * 获取服务端配置信息
     */
    private void getSetting() {
        // Runs on its own thread, so init() doesn't wait for the network. The steps below read
        // whatever SettingInfo held before the reply arrives.
        Executors.newSingleThreadExecutor().submit(new Runnable() {

            @Override
            public void run() {
                NetworkRequestManager.getInstance().sendSettingRequest();
            }
        });

    }


    /**
     * 获取用户的distinctId, 如果SP没有存储 则产生一个用户的distinctId
     */
    private void checkDistinctId() {
        //获取初始化回调
        OnInitializationCallback onInitializationCallback = Global.getInstance().getOnInitializationCallback();
        //从缓存中读取distinctId和种类
        String distinctId = SPUtils.getString("distinct_id");
        // -1 is the fallback type when no type was ever stored.
        int distinctIdType = SPUtils.getInt("distinct_id_type",-1);

        // The initialization callback is invoked here, with code 0, only on the cached-id path.
        // When no id is stored, creation is left entirely to OsUtil.createDistinctId.
        if (Objects.isEmpty(distinctId)){
            OsUtil.createDistinctId();
        }else {
            //当distinctId和种类都缓存过的话
            OsUtil.setDistinctIdAndTypeInMemory(distinctId,distinctIdType);
            if (Objects.isNotNull(onInitializationCallback)) {
                onInitializationCallback.onInitializationCompleted(0);
            }
        }
    }


    /**
     * 创建UUID 并存到缓存里面
     */
    private void createUUID() {
        // A new random value is generated on every init() and overwrites the stored "UUID", so the
        // stored value always matches the latest startup.
        String uuid = UUID.randomUUID().toString();
        Global.getInstance().getDeviceInfo().setUUID(uuid);
        SPUtils.putString("UUID", uuid);
    }

    /**
     * 恢复数据库中事件的状态
     * 添加网络监听
     */
    private void dealDbAndObserve() {
        // The outer task only queues work, because restoreDbState and observeNetWork each submit
        // to their own executor again.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                //恢复数据库中事件的状态
                restoreDbState();
                //监听网络状态
                observeNetWork();
            }
        });
    }

    /**
     * 检测 Session是否过期，未过期时沿用缓存中的sessionId
     */
    private void setIsSessionTimeOut() {

        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        long exitAppTimeOut;
        if (Objects.isNotNull(settingInfo)) {
            // sessionIntervalTime is in seconds. Without settings the timeout falls back to 30
            // seconds.
            exitAppTimeOut = settingInfo.sessionIntervalTime * 1000L;//毫秒数
        } else {
            exitAppTimeOut = 30 * 1000L;
        }

        //开机时长 减去 上次退出app的时间 大于 session失效时长 则session过期
        long sinceExit = SystemClock.elapsedRealtime() -
                SharedPreferencesManager.getInstance().getLong("exit_app_time", 0L);
        boolean sessionTimeOut = sinceExit < 0 || sinceExit > exitAppTimeOut;

        // exit_app_time is compared with elapsedRealtime, so it must be stored in that same
        // since-boot clock. Example: with a 30000 ms timeout, an exit stored at 100000 and a
        // current value of 125000, the difference is 25000, which is not above the timeout, so the
        // cached session id is kept. With no stored exit time the default 0 makes any uptime above
        // 30000 count as expired, and so does an exit stored before a reboot, which is above the
        // current value.
        if (!sessionTimeOut) {
            //session 未过期，sessionID值不变
            Global.getInstance().setSessionId(EventCacheUtil.getSessionId());
        }
        Global.getInstance().setSessionTimeOut(sessionTimeOut);

    }


    /**
     * Order matters. SettingUtil runs first because setIsSessionTimeOut and the polling task read
     * Global's SettingInfo. setIsSessionTimeOut must precede sendEvent, which reads the timeout
     * flag. checkCacheAndSp loads the stored first-day bounds before doFirstIn may replace them.
     * requestDelayDeeplink, refreshInstallEvent and startGetAttribution all read install_send.
     */
    public void init() {

        //这里要最先设置设置数据信息的值
        SettingUtil.setSettingInfo();

        //获取服务端配置
        getSetting();

        //检测session是否过期
        setIsSessionTimeOut();

        //获取 InstallReferrer
        GetInstallReferrerClient.getInstallReferrer(Global.getInstance().getContext());

        //获取GAID
        AdidUtil.reloadAdId(Global.getInstance().getContext());

        //创建uuid 存到缓存里面
        createUUID();

        //检查并获取用户DistinctId
        checkDistinctId();

        //检查并获取缓存和sp
        checkCacheAndSp();

        //延时深度唤醒 服务
        requestDelayDeeplink();

        //初始化远程配置SDK
        initRc();

        //第一次进来的时候 处理掉第一运行任务
        doFirstIn();

        //发送开启应用事件
        sendEvent();

        //安装事件未发送时 启动刷新安装事件的定时任务
        refreshInstallEvent();

        //dealDbAndObserve
        dealDbAndObserve();

        //启动事件轮询定时任务
        observeIdState();

        //获取归因信息
        startGetAttribution();
    }

    /**
     * 获取归因参数逻辑：
     * 1、 缓存中有归因结果时，直接返回给用户
     * 2、 否则在安装事件已发送时（或延时后仍未找到安装事件时）请求归因
     */
    private void startGetAttribution() {
        // Runs on its own thread because the not-yet-sent path sleeps for 3 seconds.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                //取attribution_cache 的值
                String attributionCache = SPUtils.getString("attribution_cache", "");

                //归因回调
                final OnAttributionListener attributionListener = Global.getInstance().getConfig().getAttributionListener();
                // A cached result only triggers the callback and never a new request. With no
                // listener set, this path does nothing.
                if (Objects.isNotEmpty(attributionCache) ) {
                    //缓存不为空，直接回调缓存的归因结果
                    JSONObject attribution;
                    if (Objects.isNotNull(attributionListener)) {
                        try {
                            attribution = new JSONObject(attributionCache);
                            attributionListener.onAttributionSuccess(attribution);
                        } catch (JSONException e) {
                            Global.getInstance().getLogger().logError(e);
                        }
                    }
                } else {
                    boolean installSend = SPUtils.getBoolean("install_send", false);
                    // When the install event isn't marked as sent, the method waits 3 s and then
                    // requests attribution only if the database holds no install event and the
                    // flag is still false. If either check changes during the wait, nothing is
                    // requested from here.
                    if (!installSend) {
                        try {
                            //延时3s
                            Thread.sleep(3000);
                            /*再次判断下install事件是否存在*/
                            boolean appInstallEvent = SeDbManager.getInstance().findAppInstallEvent();
                            boolean installSendAfterWait = SPUtils.getBoolean("install_send", false);

                            if (!appInstallEvent && !installSendAfterWait) {
                                checkAndGetAttribution();
                            }
                        } catch (InterruptedException e) {
                            Global.getInstance().getLogger().logError(e);
                        }
                    } else {
                        checkAndGetAttribution();
                    }
                }
            }
        });
    }



    /**
     *  App Attribution
     *  超出归因有效期时回调失败，否则延时请求服务端归因
     */
    public void checkAndGetAttribution() {
        final OnAttributionListener attributionListener = Global.getInstance().getConfig().getAttributionListener();

        long firstRequestAttrTime = SPUtils.getLong("first_request_attr_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        //归因有效期,默认是15天
        int attValidity = Global.getInstance().getSettingInfo().attValidity;
        // attValidity is in days, with zero or below meaning 15. Example: 15 days gives
        // 15*24*60*60*1000 = 1296000000 ms, so a first request older than that fails with 1004. A
        // stored time of 0 means no request was recorded and skips the check. The long literals
        // keep the product from overflowing int. Without a listener, even an expired window goes
        // on to the request.
        if (firstRequestAttrTime > 0 && currentTimeMillis - firstRequestAttrTime > (attValidity <= 0 ? 15 : attValidity) * 24L * 60L * 60L * 1000L
                && Objects.isNotNull(attributionListener)){
            String error = "get attribution failed,errorCode:1004";
            RecordEventUtil.composeRecordLogEvent(20009, error, null, TAG, "checkAndGetAttribution()", 0);
            attributionListener.onAttributionFail(1004);
            return;
        }
        // The executor only schedules a Timer, which sends the attribution request 2 seconds later
        // on the Timer's own thread. The catch therefore covers only the scheduling and not
        // sendAttrRequest itself.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                   //请求服务端归因
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            NetworkRequestManager.getInstance().sendAttrRequest();
                            timer.cancel();
                        }
                    }, 2 * 1000L);
                } catch (Exception e) {
                    RecordEventUtil.composeRecordLogEvent(20005, e.toString(), null, TAG, "getAttribution()", 0);
                    Global.getInstance().getLogger().logError(e);
                }
            }
        });
        executor.shutdown();
    }

    /**
     *  第一次进来的时候 处理掉第一运行任务
     */
    private void doFirstIn() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A first launch means is_frist_day is true (the default) and no start date is stored.
        // Both values are read once here, before either branch writes.
        boolean isFirstDay = SPUtils.getBoolean("is_frist_day", true);
        String firstDayStartTime = SPUtils.getString("frist_day_start_time", "");
        //首次启动
        if (isFirstDay && Objects.isEmpty(firstDayStartTime)) {
            SPUtils.putBoolean("is_frist_day", true);
            long nowTime = System.currentTimeMillis();
            //补偿矫正数据(时差)
            timeZoneCompatibility(nowTime);
            String firstDayStart = format.format(new Date(nowTime));
            SPUtils.putString("frist_day_start_time", firstDayStart);
            SPUtils.putString("current_date", firstDayStart);
            SPUtils.putInt("log_count", 1);
            //上报安装事件
            TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL, "", null, null, null);
            // Once the start date above is stored, this branch is false on later launches, so the
            // install event is queued only once.
            SolarEngineManager.getInstance().track(trackEvent);
        }
        //检测是否仍是第一天
        if (isFirstDay && Objects.isNotEmpty(firstDayStartTime)) {
            // Runs only on later launches, since the start date was read before the first-launch
            // branch stored it. Any date other than the stored yyyy-MM-dd, earlier or later,
            // clears is_frist_day, and nothing here sets it back.
            String storedFirstDayStartTime = SPUtils.getString("frist_day_start_time", "");
            String nowTime = format.format(new Date(System.currentTimeMillis()));
            if (!nowTime.equals(storedFirstDayStartTime)) {
                SPUtils.putBoolean("is_frist_day", false);
            }
        }
    }

    /**
     * session过期时上报启动事件并立即上报
     */
    private void sendEvent() {
        //session检测
        if (Global.getInstance().isSessionTimeOut()){
            // Only an expired session produces a start event. reportEventImmediately flushes it
            // instead of waiting for the polling timer.
            TrackEvent trackEvent =
                    new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START, "", null, null, null);
            SolarEngineManager.getInstance().track(trackEvent);
            SolarEngineManager.getInstance().reportEventImmediately();
        }
        //开始处理应用生命周期
        Global.getInstance().getSolarEngineAppLifecycleCallbacks().startHandle();
    }

    /**
     * 初始化刷新安装事件（本地的）
     */
    private void refreshInstallEvent() {
        boolean installSend = SPUtils.getBoolean("install_send", false);
        // The refresh task is created only while the install event is unsent. The Timer is handed
        // to its constructor and no reference is kept here.
        if (!installSend) {
            Timer timer = new Timer();
            new RefreshInstallTimerTask(timer);
        }
    }

    /**
     * 启动事件轮询定时任务
     */
    private void observeIdState() {
        Timer timer = new Timer();
        // EventPollingTimerTask schedules itself on this timer in its constructor. Both are stored
        // in Global so other code can reach them.
        Global.getInstance().setEventPollingTimerTask(new EventPollingTimerTask(timer));
        Global.getInstance().setEventPollingTimer(timer);
    }

    /**
     * 网络状态监听
     */
    private void observeNetWork() {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = Global.getInstance().getContext();
                    if (Objects.isNotNull(context)) {
                        // 获取到ConnectivityManager服务,管理设备的网络连接
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // The builder's default request is registered without added transport
                        // filters.
                        NetworkRequest request = new NetworkRequest.Builder().build();
                        SENetworkChangeListener networkChange = new SENetworkChangeListener();

                        if (Objects.isNotNull(connectivityManager) && Objects.isNotNull(request)) {
                            connectivityManager.registerNetworkCallback(request, networkChange);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * 恢复数据库中事件的状态
     */
    private void restoreDbState() {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Passes status 3 to updateAll for every stored event, on yet another thread.
                SeDbManager.getInstance().updateAll(3);
            }
        });
    }

    /**
     * 初始化远程配置SDK
     */
    private void initRc() {
        RemoteConfigSDKRouteImpl remoteConfigSDKRoute = Global.getInstance().getRemoteConfigSDKRoute();
        if (Objects.isNotNull(remoteConfigSDKRoute)){
            // Skipped when no route is present or the route reports no support.
            if (remoteConfigSDKRoute.isSupportRemoteConfigSDK()) {
                remoteConfigSDKRoute.rcInitialize();
            }
        }
    }

    /**
     * 延时深度唤醒 服务
     */
    private void requestDelayDeeplink() {
        boolean installSend = SPUtils.getBoolean("install_send", false);
        boolean enableDelayDeeplink = Global.getInstance().getConfig().isEnableDelayDeeplink();
        // Requested only while the install event is unsent and the config enables it, which limits
        // it to launches before install reporting succeeds.
        if (enableDelayDeeplink && !installSend) {
            new GetDelayDeepLinkService().requestDelayDeepLink();
        }
    }


    // ********************************** log管理部分 开始 *********************************************

    /**
     * 获取当天的日志序号，日期变化时重置
     */
    public synchronized int getLogCount(TrackEventType trackEventType) {
        // Start-single and user-set events get 0 and leave the counter untouched.
        if (trackEventType == TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START_SINGLE || trackEventType == TrackEventType.TRACK_EVENT_TYPE_USER_SET){
            return 0;
        }
        String nowDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String currDate = SPUtils.getString("current_date", "");
        // Examples: if the stored date differs from today, the stored count becomes 2 and 1 is
        // returned; if it is the same date with a stored 5, the count becomes 6 and 5 is returned.
        // An empty stored date returns the stored value unchanged without increment. The whole
        // method holds the lock, so reads and writes of one call are not interleaved.
        int logCount = 1;
        int storedLogCount = SPUtils.getInt("log_count", 1);
        //和当前日期不相等，重置；相等则++
        if (Objects.isNotEmpty(currDate) && !nowDateStr.equals(currDate)) {
            //不相等
            synchronized (this) {
                SPUtils.putString("current_date", nowDateStr);
                SPUtils.putInt("log_count", 2);
            }
        } else {
            if (Objects.isNotEmpty(currDate) && nowDateStr.equals(currDate)) {
                synchronized (this) {
                    SPUtils.putInt("log_count", storedLogCount + 1);
                }
            }
            logCount = storedLogCount;
        }
        // Global always receives the number after the one returned.
        Global.getInstance().setLogCount(logCount + 1);
        return logCount;
    }

    // ********************************** log管理部分 结束 *********************************************





    /**
     * 第一天开始的时间戳  和 第一天结束时间戳 全局变量的配置
     * @param time
     */
    private void timeZoneCompatibility(long time) {
        try {
            long hourMillis = 1000 * 60 * 60;
            int dayMillis = 1000 * 60 * 60 * 24;
            // Example: time 90061000 ms rounds down to 90000000. Start is 90000000 - 86400000 =
            // 3600000 and end is 90000000 + 86400000 + 3600000 = 180000000, a 49-hour window
            // around the rounded hour. dayMillis, at 86400000, still fits in an int.
            long currentTime = time - (time % hourMillis) ;// 取整到小时的时间戳
            long firstDayStartTimeInterval = currentTime - dayMillis ;// 兼容时区误差
            long firstDayEndTimeInterval = currentTime + dayMillis + hourMillis ;// 兼容时区误差
            Global.getInstance().getTimeInfo().setFirstDayStartTimeInterval(firstDayStartTimeInterval);
            Global.getInstance().getTimeInfo().setFirstDayEndTimeInterval(firstDayEndTimeInterval);
            //下次启动生效。
            SPUtils.putLong("first_day_start_time_interval", firstDayStartTimeInterval);
            SPUtils.putLong("first_day_end_time_interval", firstDayEndTimeInterval);

        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * INSTANCE is created when ClassHolder is first initialized, normally on the first
     * getInstance() call. JVM class initialization makes that creation happen once across threads.
     */
    public static final class ClassHolder {
        public static final DataCollationManager INSTANCE = new DataCollationManager();
    }

    public static DataCollationManager getInstance() {
        return ClassHolder.INSTANCE;
    }


    private DataCollationManager() {

    }

}
