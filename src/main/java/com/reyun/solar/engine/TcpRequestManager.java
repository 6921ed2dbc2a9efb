/*
 * Requests setting and attribution data over a raw TCP socket through SocketManager, wrapping each
 * request in a JSON envelope with URI, Method, Data and optional Header keys. A non-empty setting
 * reply is stored under "setting_data" and applied by SettingUtil. A valid attribution reply is
 * cached under "attribution_cache" and passed to the configured listener. Unusable attribution
 * replies are retried on the shared Timer with growing delays, while socket errors count toward a
 * switch to HttpRequestManager after the third failure. The single instance is built on first
 * getInstance, and its constructor reads Global's setting info, so that info must already be
 * reachable.
 */
package com.reyun.solar.engine;

import static com.reyun.solar.engine.utils.Objects.isNotEmpty;
import static com.reyun.solar.engine.utils.Objects.isNotNull;

import android.os.SystemClock;
import android.util.Pair;

import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.net.api.DomainNameConfig;
import com.reyun.solar.engine.net.api.SettingDomainName;
import com.reyun.solar.engine.net.socket.CommonError;
import com.reyun.solar.engine.net.socket.IListener;
import com.reyun.solar.engine.net.socket.Response;
import com.reyun.solar.engine.net.socket.SocketManager;
import com.reyun.solar.engine.utils.store.AttributionUtil;
import com.reyun.solar.engine.utils.store.GetAttributionUtil;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.SettingUtil;
import com.reyun.solar.engine.utils.store.Util;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpRequestManager {

    public static final String TAG = "SolarEngineSDK.TcpRequestManager";

    /**
     * Upper bound on attribution polling attempts, set once in the constructor and compared
     * against pollingCount in startPolling.
     */
    public int pollingMax;

    public boolean isSettingCanUseTcp;                //Tcp是否可用于setting请求(多次失败后改用Http)

    /**
     * Set to false when the third attribution socket error hands the request over to HTTP.
     */
    public boolean isAttrCanUseTcp;

    public int settingTcpCount;                       //Tcp请求setting失败次数

    public int attrTcpCount;                          //Tcp请求Attribution失败次数

    /**
     * Incremented once per startPolling call and never lowered here, so each unusable reply uses
     * up one attempt.
     */
    public int pollingCount;                          //归因轮训请求次数

    private TcpRequestManager() {

        isSettingCanUseTcp = true;
        isAttrCanUseTcp = true;
        settingTcpCount = 0;
        attrTcpCount = 0;
        pollingCount = 0;

        SettingInfo settingInfo = Global.getInstance().getSettingInfo();

        int attRetryLimit = settingInfo.attRetryLimit;

        // A non-positive limit falls back to 15; for example, attRetryLimit 5 gives 5 and 0 gives
        // 15.
        pollingMax = (attRetryLimit > 0 ? attRetryLimit : 15);

        pollingTimer = new Timer();

        // Built once and passed to every polling task, so all tasks read the same reference.
        tcpRequestManagerWeakReference = new WeakReference<TcpRequestManager>(this);
    }

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once even across threads.
     */
    public static final class ClassHolder {
        public final static TcpRequestManager INSTANCE = new TcpRequestManager();
    }

    public static TcpRequestManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    public void sendEventRequest() {

    }

    public void sendSettingRequest() {
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        // A configured TCP rule domain takes priority, and an empty one falls back to
        // SettingDomainName's host; the connection always uses port 80.
        String settingHost = settingInfo.tcpRuleDomain;
        if (!isNotEmpty(settingHost)) {
            settingHost = SettingDomainName.getSettingHost();
        }
        String params = getSettingRequestParams();
        // tcpTimeout is in seconds and converted to milliseconds; for example, 5 becomes 5000, and
        // 0 or a negative value becomes 30000.
        int timeout = settingInfo.tcpTimeout > 0 ? settingInfo.tcpTimeout * 1000 : 30000;
        SocketManager.getInstance().send(settingHost, 80, timeout, params, false, new IListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onNetworking() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onSuccess(Response response) {
                // A null response, a null result or an empty string all fall through to retryTcp,
                // so they count as failures just as socket errors do.
                if (response != null && response.result != null) {
                    String setting = response.result.toString();
                    Global.getInstance().getLogger().logError(TAG, "tcp setting response:" + setting);
                    if (isNotEmpty(setting)) {
                        SPUtils.putString("setting_data", setting);
                        // The raw string is persisted first, so SettingUtil.setSettingInfo can
                        // rebuild the settings from storage.
                        SettingUtil.setSettingInfo();
                        return;
                    }
                }
                retryTcp();
            }

            private void retryTcp() {
                // Both retry helpers lock the outer instance, so counter updates from concurrent
                // socket callbacks do not interleave; the retry request is sent while that lock is
                // held.
                synchronized (TcpRequestManager.this) {
                    settingTcpCount++;
                    // The failure count is checked after increasing it: counts 1 and 2 resend over
                    // TCP, and count 3 marks TCP unusable for settings and switches to HTTP.
                    if (settingTcpCount > 2) {
                        isSettingCanUseTcp = false;
                        HttpRequestManager.getInstance().sendSettingRequest();
                    } else {
                        sendSettingRequest();
                    }
                }
            }

            @Override
            public void onError(CommonError e) {
                Global.getInstance().getLogger().logError(TAG, "tcp setting error:" + e.errorCode + "," + e.networkResponse);
                retryTcp();
            }

        });
    }

    public void sendRemoteConfigRequest() {

    }

    public void sendAttrRequest() {
        // Same host choice as for settings: tcpReceiverDomain first, then DomainNameConfig's
        // attribution host. The final value stays fixed for the callbacks.
        String attrHost = Global.getInstance().getSettingInfo().tcpReceiverDomain;

        final String finalHost;
        if (!isNotEmpty(attrHost)) {
            finalHost = DomainNameConfig.getAttributionHost();
        } else {
            finalHost = attrHost;
        }

        int timeout = Global.getInstance().getSettingInfo().tcpTimeout > 0 ? Global.getInstance().getSettingInfo().tcpTimeout * 1000 : 30000;
        String request = getAttrRequestParams();

        // startDns is the base for the DNS timing and for the total time recorded after a
        // successful reply.
        long startDns = SystemClock.elapsedRealtime();
        final long dns = Util.getDnsTime(finalHost, startDns);

        SocketManager.getInstance().send(finalHost, 80, timeout, request, false, new IListener() {

            // Holds the last error code so onError can choose the timing value it records.
            int errorCode;

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onNetworking() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onSuccess(Response response) {
                // The listener can be null, and every notification below checks for that.
                OnAttributionListener listener = Global.getInstance().getConfig().getAttributionListener();

                if (response != null && response.result != null) {
                    String result = response.result.toString();
                    if (isNotEmpty(result)) {
                        Global.getInstance().getLogger().logError(TAG, "tcp attr response:" + result);
                        try {
                            JSONObject data = new JSONObject(result);
                            if (data.has("data")) {
                                JSONObject attributionObject = data.optJSONObject("data");

                                int status = data.optInt("status");
                                String statusStr = String.valueOf(status);
                                // The status is matched by its first digit as text; for example,
                                // 1001, 200 and 2 all start polling, while 0 continues, and -1
                                // matches neither branch and reaches the polling call further
                                // down.
                                if (statusStr.startsWith("1") || statusStr.startsWith("2")) {
                                    Global.getInstance().getLogger().logError("SolarEngineSDK.GetAttributionService", "sever data invalid!");
                                    startPolling(listener);
                                    return;
                                }

                                if (status == 0 && isNotNull(attributionObject)) {
                                    // Util.analysisAttrResult can return null, and then the code
                                    // falls through to polling instead of reporting success.
                                    attributionObject = Util.analysisAttrResult(attributionObject);

                                    if (isNotNull(attributionObject)) {

                                        // The elapsed time is measured from before the DNS lookup,
                                        // so it covers the lookup, the connection and the reply.
                                        long attrTime = SystemClock.elapsedRealtime() - startDns;

                                        JSONObject info = AttributionUtil.getAttrRecordInfo("tcp", finalHost, dns, attrTime);

                                        RecordEventUtil.composeRecordLogEvent(info);

                                        SPUtils.putString("attribution_cache", attributionObject.toString());

                                        if (isNotNull(listener)) {
                                            listener.onAttributionSuccess(attributionObject);
                                        }
                                        return;
                                    }
                                }
                            }
                            // Reached when the "data" key is missing, the status is not 0, or the
                            // parsed data is null. A JSONException skips this line and polls from
                            // the final call instead.
                            startPolling(listener);
                            return;
                        } catch (JSONException e) {
                            Global.getInstance().getLogger().logError(TAG, e.getMessage());
                        }
                    }
                }
                startPolling(listener);
            }

            @Override
            public void onError(CommonError e) {
                // A null error is ignored: nothing is recorded, retried or polled.
                if (isNotNull(e)) {
                    errorCode = e.errorCode;
                    Global.getInstance().getLogger().logError(TAG, "tcp attr error:" + e.errorCode + "," + e.networkResponse);

                    // In place of an elapsed time, the record gets -2 for error code 504 and -1
                    // for any other code.
                    JSONObject info = AttributionUtil.getAttrRecordInfo("tcp", finalHost, dns, errorCode == 504 ? -2L : -1L);

                    RecordEventUtil.composeRecordLogEvent(info);

                    retryTcp();
                }
            }

            // Only socket errors reach this counter; unusable but successful replies go to polling
            // instead. After three errors, attribution switches to HttpRequestManager.
            private void retryTcp() {
                synchronized (TcpRequestManager.this) {
                    attrTcpCount++;
                    if (attrTcpCount > 2) {
                        isAttrCanUseTcp = false;
                        HttpRequestManager.getInstance().sendAttrRequest();
                    } else {
                        sendAttrRequest();
                    }
                }
            }
        });
    }

    //归因轮询任务
    public static class AttrPollingTimerTask extends TimerTask {

        public TcpRequestManager tcpRequestManager;

        public WeakReference<TcpRequestManager> tcpRequestManagerWeakReference;

        /**
         * The reference is read once here and kept as a strong field, so run does not check the
         * weak reference again.
         */
        public AttrPollingTimerTask(WeakReference<TcpRequestManager> weakReference) {
            this.tcpRequestManagerWeakReference = weakReference;

            if (isNotNull(this.tcpRequestManagerWeakReference)) {
                try {
                    tcpRequestManager = this.tcpRequestManagerWeakReference.get();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void run() {
            // run executes on the Timer's background thread, so sendAttrRequest and its callbacks
            // may start from there.
            if (isNotNull(tcpRequestManager)) {
                tcpRequestManager.sendAttrRequest();
            }
        }
    }

    //归因轮询定时器
    public Timer pollingTimer;
    public WeakReference<TcpRequestManager> tcpRequestManagerWeakReference;

    /**
     * Example with pollingMax 15: calls 1 to 14 each schedule one more request, and call 15
     * reports failure 1002. The failure is recorded and reported only when a listener exists, and
     * pollingMax - 1 is logged as the number of retries that were scheduled.
     */
    private void startPolling(OnAttributionListener listener) {
        pollingCount++;
        if (pollingCount >= pollingMax) {
            if (isNotNull(listener)) {
                RecordEventUtil.composeRecordLogEvent(20009, "get attribution failed,errorCode:1002", null, "SolarEngineSDK.GetAttributionService", "startPolling()", pollingMax - 1);
                listener.onAttributionFail(1002);
            }
            return;
        }

        // Counts 1 to 6 wait 2 seconds and count 7 onward waits 10 seconds; for example, the 7th
        // unusable reply waits 10 seconds.
        long delayMillis = pollingCount < 7 ? 2 * 1000L : 10 * 1000L;
        try {
            if (isNotNull(pollingTimer)) {
                // Timer.schedule throws once the timer has been cancelled; the catch turns that
                // into a logged 20005 event instead of a crash.
                pollingTimer.schedule(new AttrPollingTimerTask(tcpRequestManagerWeakReference), delayMillis);
            }
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20005, e.toString(), null, "SolarEngineSDK.TcpRequestManager", "startPolling()", 0);
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * _appkey is always put, and _distinct_id only when the device has a non-empty id. On a
     * JSONException the partly built object is returned.
     */
    private JSONObject composeBody() {
        JSONObject body = new JSONObject();

        try {
            body.put("_appkey", Global.getInstance().getAppKey());

            String distinctId = Global.getInstance().getDeviceInfo().getDistinctId();
            if (isNotEmpty(distinctId)) {
                body.put("_distinct_id", distinctId);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }

        return body;
    }

    /**
     * The inner catch still returns whatever keys were added before the error, while the outer
     * catch returns null.
     */
    private String getAttrRequestParams() {
        try {
            JSONObject request = new JSONObject();
            try {
                String attributionUrl = DomainNameConfig.getAttributionUrl();
                if (isNotEmpty(attributionUrl)) {
                    request.put("URI", attributionUrl);
                }

                request.put("Method", "post");

                // The pair gives the request parameters first and the signature second. The
                // signature travels as "Sig" inside a nested Header object.
                Pair<JSONObject, String> result = GetAttributionUtil.composeBody();

                JSONObject params = result.first;
                String body = isNotNull(params) || params.length() > 0 ? params.toString() : null;
                if (isNotEmpty(body)) {
                    // Data is the body serialized to a string, not a nested object, so the server
                    // receives JSON text inside a JSON string.
                    request.put("Data", body);
                }

                String sig = result.second;
                if (isNotEmpty(sig)) {
                    JSONObject header = new JSONObject();
                    header.put("Sig", sig);
                    request.put("Header", header);
                }
            } catch (Throwable e) {
                Global.getInstance().getLogger().logError(TAG, e.getMessage());
            }
            return request.toString();
        } catch (Throwable e) {
            Global.getInstance().getLogger().logError(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Same envelope as the attribution request, but with no Header and with the body from this
     * class's composeBody.
     */
    private String getSettingRequestParams() {
        try {
            JSONObject request = new JSONObject();
            try {
                String settingUrl = DomainNameConfig.getSettingUrl();
                if (isNotEmpty(settingUrl)) {
                    request.put("URI", settingUrl);
                }

                request.put("Method", "post");

                JSONObject body = composeBody();
                String params = body.toString();
                if (isNotEmpty(params)) {
                    request.put("Data", params);
                }

            } catch (Throwable e) {
                Global.getInstance().getLogger().logError(TAG, e.getMessage());
            }
            return request.toString();
        } catch (Throwable e) {
            Global.getInstance().getLogger().logError(TAG, e.getMessage());
            return null;
        }
    }
}
