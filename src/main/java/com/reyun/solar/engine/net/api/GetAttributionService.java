/*
 * Fetches an attribution result from a server and keeps retrying until it gets one or a limit is
 * reached. requestAttribution posts a signed body. Replies that arrive but cannot be used go to
 * startPolling, which re-runs requestAttribution on pollingTimer after 2 or 10 seconds. Transport
 * failures retry at once three times and then go to startNetWorkPolling, which re-runs it every 2
 * seconds. pollingCount and networkPollingCount are never reset, so their limits hold over the
 * service's whole life. A usable result is cached under attribution_cache and passed to the
 * configured listener.
 */
package com.reyun.solar.engine.net.api;

import android.os.SystemClock;
import android.util.Pair;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeHttpClient;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.SeResponseBody;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.AttributionUtil;
import com.reyun.solar.engine.utils.store.GetAttributionUtil;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.Util;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GetAttributionService extends BaseApi {

    // Consecutive transport failures since the last hand-over to network polling: onFailed retries
    // at once while it is 1 to 3, and on the 4th resets it to 0 and calls startNetWorkPolling.
    public int count = 0;
    // Rounds started by startPolling, compared with pollingMax and never reset, so the limit
    // counts every unusable reply over the service's life.
    public int pollingCount = 0;
    // java.util.Timer runs all scheduled retries one after another on its single background
    // thread, and both polling paths share it.
    public Timer pollingTimer;

    // Incremented on every network polling round and compared against a fixed limit of 10.
    public int networkPollingCount = 0;
    public static final String TAG = "SolarEngineSDK.GetAttributionService";

    // Weak self-reference created once in the constructor and handed to each PollingTimerTask.
    public WeakReference<GetAttributionService> getAttributionServiceWeakReference;

    // Timer task that issues one more attribution request. It resolves the weak reference once, at
    // construction, and keeps the result in a strong field, so the service stays reachable until
    // the task runs. If the reference was already cleared, run does nothing.
    public static class PollingTimerTask extends TimerTask {

        public GetAttributionService getAttributionService;
        public WeakReference<GetAttributionService> getAttributionServiceWeakReference;

        public PollingTimerTask(WeakReference<GetAttributionService> weakReference) {
            this.getAttributionServiceWeakReference = weakReference;
            if (Objects.isNotNull(this.getAttributionServiceWeakReference)) {
                try {
                    this.getAttributionService = this.getAttributionServiceWeakReference.get();
                } catch (Exception ignored) {

                }
            }

        }

        @Override
        public void run() {
            if (Objects.isNotNull(getAttributionService)) {
                getAttributionService.requestAttribution();
            }
        }
    }

    public GetAttributionService() {

        int attRetryLimit = Global.getInstance().getSettingInfo().attRetryLimit;

        // Example: attRetryLimit 8 gives pollingMax 8, while 0 or -1 gives 15.
        pollingMax = attRetryLimit;
        if (attRetryLimit <= 0) {
            pollingMax = 15;
        }

        pollingTimer = new Timer();
        getAttributionServiceWeakReference = new WeakReference<>(this);

    }

    /**
     * 网络轮询
     *
     */

    private void startNetWorkPolling(OnAttributionListener attributionListener) {

        // Incremented before the check, so rounds 1 to 10 each schedule a request 2 seconds later.
        // Round 11 fails with 1001 and logs a count of 10.
        networkPollingCount++;
        if (networkPollingCount <= 10) {
            if (Objects.isNotNull(pollingTimer)) {
                pollingTimer.schedule(new PollingTimerTask(getAttributionServiceWeakReference), 2000L);
            }
        } else {

            // Without a listener the limit is reached silently: nothing is logged or reported, and
            // no further request is scheduled.
            if (Objects.isNotNull(attributionListener)) {

                RecordEventUtil.composeRecordLogEvent(
                        20009,
                        "get attribution failed,errorCode:" + 1001,
                        null,
                        TAG,
                        "startNetWorkPolling()",
                        networkPollingCount -1);

                attributionListener.onAttributionFail(1001);
            }

        }

    }


    // Upper bound on startPolling rounds, set once in the constructor from attRetryLimit or the
    // default 15.
    public int pollingMax;

    /**
     * 轮询
     *
     */
    private void startPolling(OnAttributionListener onAttributionListener) {

        // Example with pollingMax 15: rounds 1 to 6 wait 2 seconds, rounds 7 to 14 wait 10
        // seconds, and round 15 fails with 1002. At most 14 re-requests follow unusable replies.
        pollingCount++;

        if(pollingCount < pollingMax){
            long delayMillis;
            if (pollingCount < 7) {
                delayMillis = 2000L;
            } else {
                delayMillis = 10000L;
            }

            // Timer.schedule throws if the timer was cancelled or its thread has ended. The error
            // is recorded and logged, and no further request follows from this round.
            try{

                if (Objects.isNotNull(pollingTimer)) {
                    pollingTimer.schedule(new PollingTimerTask(getAttributionServiceWeakReference),delayMillis);
                }

            }catch (Exception e){
                RecordEventUtil.composeRecordLogEvent(
                        20005,
                        e.toString(),
                        null,
                        TAG,
                        "getAttribution()",
                        0);

                Global.getInstance().getLogger().logError(e);
            }

        }else{

            if (Objects.isNotNull(onAttributionListener)) {
                // The reported count is pollingMax - 1, the number of re-requests actually
                // scheduled.
                RecordEventUtil.composeRecordLogEvent(
                        20009,
                        "get attribution failed,errorCode:" + 1002,
                        null,
                        TAG,
                        "startPolling()",
                        pollingMax -1);

                onAttributionListener.onAttributionFail(1002);
            }

        }

    }

    @Override
    public boolean isCanUseNetWork() {
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }


    public void requestAttribution() {
        // The listener is read on every attempt and captured by the callback below, so a listener
        // changed between retries is used from the next request on.
        OnAttributionListener attributionListener = Global.getInstance().getConfig().getAttributionListener();

        Pair<JSONObject, String> composeBody = GetAttributionUtil.composeBody();
        JSONObject data = composeBody.first;
        String signature = composeBody.second;
        // A missing body ends the attempt here: no retry is scheduled and the listener is not
        // told.
        if (Objects.isNull(data)) {
            Global.getInstance().getLogger().logError(TAG, "request body is null");
            return;
        } else {
            Global.getInstance().getLogger().logError(TAG, "body:" + data.toString());
        }

        // Start time of the whole request. It serves as the DNS start mark and as the base for the
        // success duration recorded later.
        long startTime = SystemClock.elapsedRealtime();

        // A configured receiver domain overrides the default attribution URL.
        String domain = Global.getInstance().getSettingInfo().receiverDomain;
        String url;
        if (Objects.isNotEmpty(domain)) {
            url = domain + "/receiver/api/sdk/attr/v2";
        } else {
            url = DomainNameConfig.getAttributionUrl();
        }

        // attTimeout is in seconds: 5 gives 5000 ms, and 0 or less falls back to 60000 ms.
        int attTimeout = Global.getInstance().getSettingInfo().attTimeout;
        SeRequest seRequest = SeRequest.create()
                .url(url)
                .addHeader(signature)
                .dnsStartTime(startTime)
                .timeout(attTimeout > 0 ? attTimeout * 1000 : 60000)
                .post(data.toString().replaceAll("\n", ""));

        SeHttpClient.getInstance().enqueue(seRequest, new SeCallBack() {
            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                // Every unusable reply below, from a null response to a bad status or missing
                // data, takes the delayed startPolling path, not the immediate retry used for
                // transport failures.
                if (Objects.isNull(response)) {
                    Global.getInstance().getLogger().logError(TAG, "http response is null");
                    startPolling(attributionListener);
                    return;
                }
                try {
                    SeResponseBody seResponseBody = response.body();
                    if (Objects.isNull(seResponseBody)) {
                        Global.getInstance().getLogger().logError(TAG, "response body is null");
                        startPolling(attributionListener);
                        return;
                    }
                    String json = seResponseBody.string();
                    if (Objects.isEmpty(json)) {
                        Global.getInstance().getLogger().logError(TAG, "body result is empty");
                        startPolling(attributionListener);
                        return;
                    }
                    Global.getInstance().getLogger().logDebug(TAG, "get attribution result------:" + json);

                    JSONObject dataJson = new JSONObject(json);
                    if (!dataJson.has("status")) {
                        Global.getInstance().getLogger().logError(TAG, "data object no status");
                        startPolling(attributionListener);
                        return;
                    }

                    // The numeric status is turned into text so its leading digit can be checked.
                    // For example, 100 gives "100" and is polled again, while 0 gives "0" and
                    // continues.
                    String status = String.valueOf(dataJson.optInt("status"));

                    // 以1或2开头的status是服务端数据问题
                    if (status.startsWith("1") || status.startsWith("2")) {
                        Global.getInstance().getLogger().logError(TAG, "sever data invalid!");
                        startPolling(attributionListener);
                        return;
                    }

                    if (!dataJson.has("data")) {
                        Global.getInstance().getLogger().logError(TAG, "data object no data");
                        startPolling(attributionListener);
                        return;
                    }
                    JSONObject resultJson = dataJson.optJSONObject("data");
                    if (Objects.isNull(resultJson) || resultJson.length() <= 0) {
                        Global.getInstance().getLogger().logError(TAG, "data object is null");
                        startPolling(attributionListener);
                        return;
                    }

                    // Only status 0 with a non-null result from Util.analysisAttrResult counts as
                    // success. Any other status, for example 3, falls through to another polling
                    // round.
                    boolean isNormal = false;
                    if (status.equals("0")) {
                        resultJson = Util.analysisAttrResult(resultJson);
                        isNormal = Objects.isNotNull(resultJson);
                    }

                    if (isNormal) {

                        // The recorded duration runs from startTime to now, covering the whole
                        // request.
                        RecordEventUtil.composeRecordLogEvent(AttributionUtil.getAttrRecordInfo("https", url, getDnsDuration(request), SystemClock.elapsedRealtime() - startTime));
                        // The result is cached before the listener runs. An exception thrown by
                        // the listener is only logged, so a delivered result is not polled again.
                        SPUtils.putString("attribution_cache", resultJson.toString());// 缓存归因
                        if (Objects.isNotNull(attributionListener)) {
                            // 归因成功，回调外部
                            try {
                                attributionListener.onAttributionSuccess(resultJson);
                            } catch (Exception e) {
                                Global.getInstance().getLogger().logError(e);
                            }
                        }
                    } else {
                        startPolling(attributionListener);
                    }

                } catch (Exception e) {
                    // Any exception here, including invalid JSON, leads to another polling round.
                    startPolling(attributionListener);
                }
            }

            @Override
            public void onFailed(SeRequest request, SeResponse response) {

                // Without a response the code stays 0. Only code -4 changes the recorded duration,
                // from -1 to -2.
                int code = 0;
                if (Objects.isNotNull(response)) {
                    code = response.code();
                }

                long duration = -1;
                if (code == -4) {
                    duration = -2;
                }

                RecordEventUtil.composeRecordLogEvent(AttributionUtil.getAttrRecordInfo("https", url, getDnsDuration(request), duration));

                // Example: the first request and three immediate retries all fail, so count
                // reaches 4, returns to 0 and network polling takes over. Each later
                // network-polling request again gets up to four tries.
                count++;
                if (count > 3) {
                    count = 0;

                    // 启动网络状态轮询
                    startNetWorkPolling(attributionListener);

                } else {
                    // Retries at once, on the thread that delivered this failure, with no delay.
                    requestAttribution();
                }
            }

            // Returns the request's DNS duration, or 0 when no request object is given.
            private long getDnsDuration(SeRequest request) {

                if (Objects.isNotNull(request)) {
                    return request.getDnsDuration();
                }

                return 0;
            }
        });
    }
}
