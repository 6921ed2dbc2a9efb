/*
 * Reads the Google Play install referrer once and saves its fields to SPUtils storage. The
 * connection callback hands its work to a one-off background thread. On success it stores the
 * referrer string, timestamps, install version and instant flag. Every attempt that ends, found or
 * failed, records a log event with the elapsed time since the fetch began and sets
 * "is_save_installreferrer" to true. Outside the OK and unavailable paths, the client is closed in
 * the OK path's finally block or right after the failure is recorded.
 */
package com.reyun.solar.engine.utils;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetInstallReferrerClient {
    public static final String TAG = "SolarEngineSDK.GetInstallReferrerClient";

    public static void getInstallReferrer(Context context) {
        if (Objects.isNull(context)) {
            return;
        }

        Global.getInstance().getLogger().logDebug(TAG, "start get Google install referrer!");
        connectGoogleInstallReferrerClient(context);
    }

    public static void connectGoogleInstallReferrerClient(Context context) {
        if (Objects.isNull(context)) {
            Global.getInstance().getLogger().logDebug(TAG, "connectGoogleInstallReferrerClient failed, context is invalid!");
        } else {
            try {
                long beginFetchTime = System.currentTimeMillis();
                DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();

                // A true flag from an earlier run is only copied into the device info; the
                // referrer is still requested again below.
                boolean isSaveInstallReferrerStatus = SPUtils.getBoolean("is_save_installreferrer", false);
                Global.getInstance().getLogger().logDebug(TAG, "isSaveInstallReferrer：" + isSaveInstallReferrerStatus);
                if (isSaveInstallReferrerStatus) {
                    deviceInfo.setSavedInstallReferrer(isSaveInstallReferrerStatus);
                }

                Global.getInstance().getLogger().logDebug(TAG, "start get InstallReferrerClient!");
                // The start time taken above is captured by the callback and is used for every
                // duration logged, so the durations include the time spent connecting.
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                Global.getInstance().getLogger().logDebug(TAG, "get InstallReferrerClient end!");

                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        // The result is handled on a new single-thread executor created for each
                        // callback, not on the callback thread; it ends once the task has run.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                switch (responseCode) {
                                    // Only in this branch are the referrer details read, and the
                                    // finally block closes the client however the read ends.
                                    case InstallReferrerClient.InstallReferrerResponse.OK:
                                        // Connection established.
                                        Global.getInstance().getLogger().logDebug(TAG, "InstallReferrerClient.InstallReferrerResponse.OK!");
                                        try {
                                            Global.getInstance().getLogger().logDebug(TAG, "start get referrerDetails！");
                                            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                                            long endFetchTime = System.currentTimeMillis();
                                            // Log code 20016 means no details and 20015 means
                                            // details were returned; the same 20016 code is used
                                            // by sendInstallReferrerFailed.
                                            int logCode = -1;
                                            if (Objects.isNull(referrerDetails)) {
                                                logCode = 20016; // 失败
                                            } else {
                                                logCode = 20015; // 成功
                                            }
                                            RecordEventUtil.composeRecordLogEvent(logCode,
                                                    "duration:" + (endFetchTime - beginFetchTime), null, TAG,
                                                    "onInstallReferrerSetupFinished()", 0);

                                            if (!Objects.isNull(referrerDetails)) {
                                                Global.getInstance().getLogger().logDebug(TAG, "get referrerDetails success！");
                                                // The flag is saved before the fields, and each
                                                // value is stored under its own key so other code
                                                // can read it without opening a new connection.
                                                SPUtils.putBoolean("is_save_installreferrer",
                                                        true);
                                                SPUtils.putString("install_referrer",
                                                        referrerDetails.getInstallReferrer());
                                                SPUtils.putLong("referrer_click_timestamp_seconds",
                                                        referrerDetails.getReferrerClickTimestampSeconds());
                                                SPUtils.putLong("install_begin_timestamp_seconds",
                                                        referrerDetails.getInstallBeginTimestampSeconds());
                                                SPUtils.putLong("referrer_click_timestamp_server_seconds",
                                                        referrerDetails.getReferrerClickTimestampServerSeconds());
                                                SPUtils.putLong("install_begin_timestamp_server_seconds",
                                                        referrerDetails.getInstallBeginTimestampServerSeconds());
                                                SPUtils.putString("install_version",
                                                        referrerDetails.getInstallVersion());
                                                SPUtils.putBoolean("google_play_instant",
                                                        referrerDetails.getGooglePlayInstantParam());
                                            } else {
                                                Global.getInstance().getLogger().logDebug(TAG, "get referrerDetails failed！");
                                                sendInstallReferrerFailed(beginFetchTime);
                                            }
                                        } catch (RemoteException e) {
                                            // A remote call failure counts as a failed fetch: it
                                            // is logged with 20016 and also sets the saved flag.
                                            sendInstallReferrerFailed(beginFetchTime);
                                        } finally {
                                            closeReferrerClient(referrerClient);
                                        }
                                        break;
                                    // With no break after it, FEATURE_NOT_SUPPORTED also runs the
                                    // SERVICE_UNAVAILABLE statements below, so both codes record a
                                    // failure and close the client.
                                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                        // API not available on the current Play Store app.
                                        Global.getInstance().getLogger().logDebug(TAG, "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED!");
                                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                        // Connection could not be established.
                                        Global.getInstance().getLogger().logDebug(TAG, "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE!");
                                        sendInstallReferrerFailed(beginFetchTime);
                                        closeReferrerClient(referrerClient);
                                        break;
                                    // Any other response code records nothing and leaves the
                                    // client connection open.
                                    default:
                                        break;
                                }
                            }
                        });
                        // shutdown() lets the task already submitted run to completion and then
                        // lets the thread end; it does not cancel the task.
                        executor.shutdown();
                    }

                    // A dropped service connection is ignored; no retry is made.
                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            } catch (Exception e) {
                // Errors thrown while building or connecting the client are recorded as log event
                // 20017 with the exception text.
                RecordEventUtil.composeRecordLogEvent(20017, e.toString(), null, TAG, "connectInstallReferrerClient()", 0);
            }
        }
    }

    /**
     * Sets "is_save_installreferrer" to true even though nothing was stored, so the flag means an
     * attempt has finished, not that referrer data exists.
     */
    public static void sendInstallReferrerFailed(long beginFetchTime) {
        SPUtils.putBoolean("is_save_installreferrer", true);
        long endFetchTime = System.currentTimeMillis();
        RecordEventUtil.composeRecordLogEvent(20016,
                "duration:" + (endFetchTime - beginFetchTime), null, TAG
                , "sendInstallReferrerFailed()", 0);
    }
    /**
     * A null client is skipped; only the first debug line is logged then.
     */
    public static void closeReferrerClient(InstallReferrerClient installReferrerClient) {
        Global.getInstance().getLogger().logDebug(TAG, "start close referrer client!");
        if (Objects.isNotNull(installReferrerClient)) {
            installReferrerClient.endConnection();
            Global.getInstance().getLogger().logDebug(TAG, "close referrer client end!");
        }
    }
}
