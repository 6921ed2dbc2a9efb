/*
 * Fetches the OAID through an optional plugin that is loaded only by reflection. getOaid retries
 * up to a set number of times. Each attempt calls the plugin with a dynamic proxy that acts as its
 * callback, then blocks on a latch until the proxy reports success or failure, or until the
 * attempt's timeout passes. On success the OAID is saved to SharedPreferencesManager, pushed to
 * the H5 bridge and copied into the device info. The static isGetOaidSuccess flag ends the retry
 * loop.
 */
package com.reyun.solar.engine.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.utils.store.NativeInteractiveH5Util;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OaidPluginUtil {
    public static final String TAG = "SolarEngineSDK.OaidPluginUtil";
    // OAID 插件类名
    public static final String OAID_PLUGIN_CLASS = "com.reyun.plugin.oaid.GetOaidManager";
    // OAID 回调接口类名
    public static final String OAID_CALLBACK_CLASS = "com.reyun.plugin.oaid.OaidResultCallback";
    public static final String GET_OAID = "doGetOaid";
    public static final String DO_GET_SUCCESS_METHOD = "doGetSuccess";
    public static final String DO_GET_FAILED_METHOD = "doGetFailed";
    public static final String GET_INSTANCE = "getInstance";
    /**
     * A multiplier from seconds in the settings to milliseconds.
     */
    public static final long OAID_TIME_SECONDS = 1000;
    public static final long OAID_DEFAULT_TIMEOUT = 3000L;
    public static final int OAID_DEFAULT_RETRY_TIMES = 3;
    /**
     * Shared across all calls and not reset in this class, so once it is set, later getOaid calls
     * skip the loop entirely.
     */
    public static boolean isGetOaidSuccess = false;

    /**
     * 获取oaid
     */
    public static void getOaid(final Context context) {
        // 从插件中获取
        Global.getInstance().getLogger().logDebug(TAG, "start get oaid from plugin!");
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        // A configured value of 2 gives 2 × 1000 = 2000 ms; zero or a negative value falls back to
        // 3000 ms.
        long oaidTimeout =
                settingInfo.oaidTimeout <= 0 ? OAID_DEFAULT_TIMEOUT : OAID_TIME_SECONDS * settingInfo.oaidTimeout;
        int oaidRetryTimes =
                settingInfo.oaidRetryTimes <= 0 ? OAID_DEFAULT_RETRY_TIMES : settingInfo.oaidRetryTimes;

        // Each attempt waits longer than the last: with the defaults it waits 3000, 6000 and 9000
        // ms, 18000 ms at most in all. The caller's thread is blocked for this time.
        for (int i = 1; i <= oaidRetryTimes && !isGetOaidSuccess; i++) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            try {
                getOaidByReflect(context, countDownLatch, i);
                // If the plugin class is missing, getOaidByReflect returns without counting down,
                // so the full wait for this attempt is spent before the next try.
                countDownLatch.await(i * oaidTimeout, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
                Global.getInstance().getLogger().logError(throwable);
            }
        }
    }

    /**
     * 反射获取 OAID
     */
    public static void getOaidByReflect(final Context context, final CountDownLatch countDownLatch, final int oaidAttempt) {
        try {
            Global.getInstance().getLogger().logDebug(TAG, "get oaid by reflect!");
            Class<?> pluginClass = ReflectUtil.getClassFromBinaryName(OAID_PLUGIN_CLASS);
            Class<?> callbackClass = ReflectUtil.getClassFromBinaryName(OAID_CALLBACK_CLASS);
            if (Objects.isNull(pluginClass) || Objects.isNull(context)) {
                return;
            }

            Method getInstance = pluginClass.getDeclaredMethod(GET_INSTANCE); // 获取实例（单例模式）
            Method getOaid = pluginClass.getDeclaredMethod(GET_OAID, Context.class, callbackClass); // 获取 OAID
            long oaidStartTime = SystemClock.elapsedRealtime(); // 开始计时
            // The proxy implements the plugin's callback interface; only the success and failure
            // method names are handled, and every call returns null.
            Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(),
                    new Class[]{callbackClass},
                    new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (Objects.isNotNull(method) && Objects.isNotNull(args)) {
                        // 获取 oaid 成功
                        if (DO_GET_SUCCESS_METHOD.equals(method.getName())) {
                            try {
                                // The result object's type is not known at compile time, so its
                                // OAID is read by calling its public getOaid() reflectively.
                                Object oaidInfo = args[0];
                                Method getOaid = oaidInfo.getClass().getMethod("getOaid");
                                String oaid = (String) getOaid.invoke(oaidInfo);
                                // An empty OAID is not stored, but the code below still marks
                                // success and ends the retries.
                                if (!TextUtils.isEmpty(oaid)) {
                                    Global.getInstance().getLogger().logDebug(TAG, "get oaid success!");
                                    NativeInteractiveH5Util.notifyJsDataChange("_oaid", oaid);

                                    DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
                                    SharedPreferencesManager.getInstance().putString("oaid", oaid);
                                    SharedPreferencesManager.getInstance().putString("oaid_limit_solarengine_state",
                                            "close");
                                    if (Objects.isNotNull(deviceInfo)) {
                                        deviceInfo.setOaidLimitSolarEngineState("close");
                                        deviceInfo.setOaid(oaid);
                                        // The recorded duration counts from just before the proxy
                                        // was built, so it includes the plugin's own fetch time.
                                        deviceInfo.setGetOaidDuration(SystemClock.elapsedRealtime() - oaidStartTime);
                                        deviceInfo.setOaidAttempt(oaidAttempt);
                                    }
                                }
                            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                                Global.getInstance().getLogger().logError(e);
                            }

                            // Set for any success callback, even when the OAID was empty or could
                            // not be read.
                            isGetOaidSuccess = true;
                            if (Objects.isNotNull(countDownLatch)) {
                                countDownLatch.countDown();
                            }

                        } else if (DO_GET_FAILED_METHOD.equals(method.getName())) {
                            Global.getInstance().getLogger().logError(TAG,
                                    "get oaid failed ,failed reason:" + args[0]);
                            RecordEventUtil.composeRecordLogEvent(20022,
                                    "get oaid failed ,failed reason:" + args[0], null, TAG,
                                    "getOaid()", 0);
                            if (Objects.isNotNull(countDownLatch)) {
                                countDownLatch.countDown();
                            }
                        }
                    }
                    return null;
                }
            });

            // 调用getOaid
            getOaid.invoke(getInstance.invoke(null), context, callback);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * 是否支持 OAID 插件
     */
    public static boolean isSupportOaid() {
        // True only when the plugin class can be loaded at runtime.
        Class<?> cls = ReflectUtil.getClassFromBinaryName(OAID_PLUGIN_CLASS);
        if (Objects.isNotNull(cls)) {
            return true;
        }
        return false;
    }
}
