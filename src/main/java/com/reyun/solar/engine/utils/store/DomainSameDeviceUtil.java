/*
 * Fills the DeviceInfo held by Global with device identifiers, keeping most of them in stores
 * through SPUtils or SharedPreferencesManager so later runs reuse stored values instead of
 * querying again. initializeCommonDeviceInfo first registers an OAID change observer, then either
 * applies a stored OAID or runs doGetOaid. doGetOaid is a blocking retry loop on the OAID plugin.
 * After that come the UUID, Android ID, user agent, manufacturer, OS version, model and both IMEI
 * slots. The static isGetOaidSuccess flag, set from the plugin callback, ends the retries.
 * resetImpDataState marks install referrer, adid and OAID as to be saved again and stores a
 * refresh flag.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.plugin.oaid.GetOaidManager;
import com.reyun.plugin.oaid.OaidInfo;
import com.reyun.plugin.oaid.OaidObserver;
import com.reyun.plugin.oaid.OaidResultCallback;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.utils.CNOsUtil;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferencesManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 用于初始化设备信息
 */
public class DomainSameDeviceUtil {

    public static final String TAG = "SolarEngineSDK.DomainSameDeviceUtil";
    /**
     * Milliseconds, used when the configured timeout is zero or negative.
     */
    public static final long OAID_DEFAULT_TIMEOUT = 3000;
    /**
     * Converts the configured timeout, given in seconds, into milliseconds.
     */
    public static final long OAID_TIME_SECONDS = 1000;
    public static final int OAID_DEFAULT_RETRY_TIMES = 3;

    /**
     * Static and shared by every call; once true, later doGetOaid loops stop before their next
     * attempt.
     */
    public static boolean isGetOaidSuccess;

    /**
     * 请求oaid数据
     */
    public static void doGetOaid(Context context) {
        if (Objects.isNull(context)) {
            return;
        }
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        long oaidTimeOut = settingInfo.oaidTimeout;//单次请求超时时间
        // Example: oaidTimeout 2 gives 2000 ms, and 0 or a negative value gives 3000 ms.
        long timeout = oaidTimeOut <= 0 ? OAID_DEFAULT_TIMEOUT : oaidTimeOut * OAID_TIME_SECONDS;
        int oaidRetryTimes = settingInfo.oaidRetryTimes; //重试次数
        // Zero or negative retry counts fall back to 3 attempts.
        int retryTimes = oaidRetryTimes <= 0 ? OAID_DEFAULT_RETRY_TIMES : oaidRetryTimes;

        Global.getInstance().getLogger().logDebug(TAG, "start get oaid by GetOaidManager!");
        // Attempts are numbered from 1 so the number can be recorded in DeviceInfo and used to
        // scale the wait.
        for (int i = 1; i <= retryTimes; i++) {
            // Checked before each attempt, so a success reported during an earlier wait skips the
            // remaining ones.
            if (isGetOaidSuccess) { //已经成功获取到oaid，则停止重试
                break;
            }
            try {
                // A new latch per attempt, released by either callback, lets this thread wait
                // until the plugin answers or the wait runs out.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                long startTime = SystemClock.elapsedRealtime();
                // A final copy of the loop counter, which the anonymous callback can capture.
                int attempt = i;
                GetOaidManager.getInstance().doGetOaid(context, new OaidResultCallback() {
                    @Override
                    public void doGetSuccess(OaidInfo oaidInfo) {
                        Global.getInstance().getLogger().logDebug(TAG, "doGetSuccess Callback!");
                        if (Objects.isNotNull(oaidInfo)) {
                            String oaid = oaidInfo.getOaid();
                            if (!TextUtils.isEmpty(oaid)) {
                                Global.getInstance().getLogger().logDebug(TAG, "do get oaid Success!");
                                NativeInteractiveH5Util.notifyJsDataChange("_oaid", oaid);
                                DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
                                SharedPreferencesManager.getInstance().putString("oaid", oaid);
                                SharedPreferencesManager.getInstance().putString("oaid_limit_solarengine_state", "close");
                                if (Objects.isNotNull(deviceInfo)) {
                                    // Elapsed time from the start of this attempt, kept as an int.
                                    int duration = (int) (SystemClock.elapsedRealtime() - startTime);
                                    deviceInfo.setGetOaidDuration(duration);
                                    deviceInfo.setOaidAttempt(attempt);
                                    deviceInfo.setOaidLimitSolarEngineState("close");
                                    deviceInfo.setOaid(oaid);
                                }
                            }
                            //回调成功后不再继续请求
                            isGetOaidSuccess = true;
                        }
                        // Releases the waiting thread whether or not an OAID was found.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void doGetFailed(String msg) {
                        Global.getInstance().getLogger().logError(TAG, "get oaid failed ,failed reason:" + msg);
                        RecordEventUtil.composeRecordLogEvent(20022, "get oaid failed ,failed reason:" + msg, null, TAG, "doGetFailed()", 0);
                        // After a failure the loop goes on to the next attempt.
                        countDownLatch.countDown();
                    }
                });
                // The wait grows with each attempt. With 3000 ms and 3 tries it waits up to 3000,
                // 6000 and 9000 ms, which is 18000 ms at most. A timed-out wait just moves on, and
                // a late callback can still set the flag and skip the later attempts.
                countDownLatch.await(timeout * i, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
                // Exceptions from the plugin or an interrupted wait are logged, and the loop
                // continues with the next attempt.
                Global.getInstance().getLogger().logError(throwable);
            }
        }
    }

    /**
     * 初始化设备基础信息
     */
    public static void initializeCommonDeviceInfo(Context context) {

        if (Objects.isNotNull(context)) {
            //注册oaid回调
            Global.getInstance().getLogger().logDebug(TAG, "start register oaid observer!");
            // Registered before any fetch, so later OAID changes update the stored value,
            // DeviceInfo and the H5 side. Unlike the fetch callback, it records no duration or
            // attempt.
            GetOaidManager.getInstance().registerObserver(new OaidObserver() {
                @Override
                public void onOaidChanged(String oaid) {
                    Global.getInstance().getLogger().logDebug(TAG, "oaid changed!");
                    NativeInteractiveH5Util.notifyJsDataChange("_oaid", oaid);
                    DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
                    SharedPreferencesManager.getInstance().putString("oaid", oaid);
                    SharedPreferencesManager.getInstance().putString("oaid_limit_solarengine_state", "close");
                    if (Objects.isNotNull(deviceInfo)) {
                        deviceInfo.setOaidLimitSolarEngineState("close");
                        deviceInfo.setOaid(oaid);
                    }
                }
            });

            Global.getInstance().getLogger().logDebug(TAG, "start get oaid from sp!");
            // A stored OAID skips the plugin and its blocking retries entirely.
            String oaid = SharedPreferencesManager.getInstance().getString("oaid", "");
            if (Objects.isEmpty(oaid)) {
                Global.getInstance().getLogger().logDebug(TAG, "start get oaid from plugin!");
                // Blocks the calling thread for up to the sum of all waits.
                doGetOaid(context);
            }else {
                DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
                if (Objects.isNotNull(deviceInfo)) {
                    deviceInfo.setOaidLimitSolarEngineState("close");
                    deviceInfo.setOaid(oaid);
                }
            }
        }

        // 取 UUID
        String uuid = SPUtils.getString("UUID", "");
        // The UUID is only read here; it is an empty string when nothing is stored.
        Global.getInstance().getDeviceInfo().setUUID(uuid);

        // 取 android id
        String androidId = SPUtils.getString("android_id", "");
        // Without a context, an empty stored Android ID stays empty.
        if (Objects.isEmpty(androidId) && Objects.isNotNull(context)) {
            androidId = AndroidIdUtil.getAndroidID(context);
            //保存 android id
            SPUtils.putString("android_id", androidId);
        }
        Global.getInstance().getDeviceInfo().setAndroidId(androidId);

        // 取 UA
        String ua = SPUtils.getString("ua", "");
        // Each value is computed and stored only when the stored copy is empty, so an empty result
        // is tried again on the next run.
        if (Objects.isEmpty(ua)) {
            ua = OsUtil.getUserAgent();
            SPUtils.putString("ua", ua);
        }
        Global.getInstance().getDeviceInfo().setUa(ua);

        // 取 制造商
        String manufacturer = SPUtils.getString("manufacturer", "");
        if (Objects.isEmpty(manufacturer)) {
            manufacturer = OsUtil.getManufacturer();
            SPUtils.putString("manufacturer", manufacturer);
        }
        Global.getInstance().getDeviceInfo().setManufacturer(manufacturer);

        // 取 OS 版本
        String osVersion = SPUtils.getString("os_version", "");
        if (Objects.isEmpty(osVersion)) {
            osVersion = OsUtil.getOSVersion();
            SPUtils.putString("os_version", osVersion);
        }
        Global.getInstance().getDeviceInfo().setOsVersion(osVersion);

        // 取 设备型号
        String deviceModel = SPUtils.getString("device_modle", "");
        if (Objects.isEmpty(deviceModel)) {
            deviceModel = OsUtil.getDeviceModel();
            SPUtils.putString("device_modle", deviceModel);
        }
        Global.getInstance().getDeviceInfo().setDeviceModel(deviceModel);

        //IMEI
        String imei = SPUtils.getString("imei","");
        if (Objects.isEmpty(imei) && Objects.isNotNull(context)) {
            // Slot 0 gives the first IMEI; the next block uses slot 1 for the second.
            imei = CNOsUtil.getIMEI(context, 0);
            SPUtils.putString("imei",imei);
        }
        Global.getInstance().getDeviceInfo().setImei(imei);

        String imei2 = SPUtils.getString("imei2","");
        if (Objects.isEmpty(imei2) && Objects.isNotNull(context)) {
            imei2 = CNOsUtil.getIMEI(context, 1);
            SPUtils.putString("imei2",imei2);
        }
        Global.getInstance().getDeviceInfo().setImei2(imei2);

    }

    /**
     * The flags are set on the DeviceInfo from Global and on the stored is_refresh_install, with
     * no null check on DeviceInfo.
     */
    public static void resetImpDataState() {
        DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
        deviceInfo.setSavedInstallReferrer(true);
        deviceInfo.setSaveAdid(true);
        deviceInfo.setSaveOaid(true);
        SharedPreferencesManager.getInstance().putBoolean("is_refresh_install", true);
    }

}
