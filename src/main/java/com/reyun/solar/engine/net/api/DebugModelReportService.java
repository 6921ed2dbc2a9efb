/*
 * Sends debug-mode events to the report receiver, one event per request, off the caller's thread.
 * reportDebugModelEvent queues work on a 100-thread pool. sendReport signs the event in
 * setSignText and wraps it in a one-element JSON array. It sends over TCP through SocketManager
 * when settings enable TCP and isDebugEventCanUseTcp is still set, and over HTTP through
 * SeHttpClient otherwise. A TCP error resends the same event through sendReport and bumps the
 * shared failure count. Replies are only checked for a status field and logged; nothing is stored.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeHttpClient;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.SeResponseBody;
import com.reyun.solar.engine.net.socket.CommonError;
import com.reyun.solar.engine.net.socket.IListener;
import com.reyun.solar.engine.net.socket.Response;
import com.reyun.solar.engine.net.socket.SocketManager;
import com.reyun.solar.engine.region.lib.SolarEngineRegionPluginManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SeSecurityUtils;
import com.reyun.solar.engine.utils.store.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DebugModelReportService extends BaseApi{
    /**
     * Counts TCP errors across all events, not per event; it is changed only inside retryTcp under
     * the instance lock, and nothing in this class resets it.
     */
    public int count = 0;
    /**
     * Cleared by retryTcp once count passes 2; after that, sendReport uses HTTP for every later
     * event.
     */
    public boolean isDebugEventCanUseTcp = true;
    public static final int MAX_THREAD_NUM = 100;
    /**
     * Fixed pool of up to 100 threads, each named SE_DEBUG_MODEL_REPORT; extra tasks wait in the
     * pool's queue.
     */
    public final ExecutorService executorService = Executors.newFixedThreadPool(MAX_THREAD_NUM, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "SE_DEBUG_MODEL_REPORT");
        }
    });

    /**
     * Builds the TCP envelope that SocketManager sends: the HTTP report URL as URI, method post,
     * the event array as Data and the TCP request header. Keys whose value is empty or missing are
     * left out. An error while filling keys still returns the keys added so far; null comes back
     * only if creating or serializing the object fails.
     */
    private String getDebugEventRequestParams(JSONArray array) {
        try {
            JSONObject requestParamsObj = new JSONObject();
            try {
                String url = DomainNameConfig.getReportServiceUrl();
                if (Objects.isNotEmpty(url)) {
                    requestParamsObj.put("URI", url);
                }
                requestParamsObj.put("Method","post");
                if (Objects.isNotNull(array) && array.length() > 0) {
                    String body = array.toString();
                    if (Objects.isNotEmpty(body)) {
                        requestParamsObj.put("Data", body);
                    }
                }
                JSONObject header = Util.createTcpEventRequestHeader();
                if(Objects.isNotNull(header)){
                    requestParamsObj.put("Header",header);
                }
            } catch (Throwable throwable) {
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", throwable.getMessage());
            }
            return requestParamsObj.toString();
        } catch (Throwable throwable) {
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", throwable.getMessage());
            return null;
        }
    }

    private DebugModelReportService() {
    }

    /**
     * The JVM initializes the holder class only on first access, so the single instance is created
     * lazily and once.
     */
    public static DebugModelReportService getInstance() {
        return ClassHolder.INSTANCE;
    }

    public static final class ClassHolder {
        public static final DebugModelReportService INSTANCE = new DebugModelReportService();
    }

    /**
     * Builds the text to sign from the event's top-level fields as key=value pairs joined by &, in
     * the fixed order _account_id, _appkey, _distinct_id, _event_id, _event_name, _session_id,
     * _ts, _visitor_id. It returns the HMAC-MD5 of that text under SeSecurityUtils.getHmacKey().
     * Empty fields are skipped, but _ts is always present and is 0 when missing. Example: appkey
     * k, distinct id d, event id e1, name n, ts 100, visitor v and no account or session give
     * _appkey=k&_distinct_id=d&_event_id=e1&_event_name=n&_ts=100&_visitor_id=v. Any exception
     * yields an empty string.
     */
    private String getSignText(JSONObject jsonObj) {
        String signText;
        StringBuilder signBuilder = null;
        try {
            signBuilder = new StringBuilder();
            int eventType = jsonObj.optInt("_event_type");
            String eventName = jsonObj.optString("_event_name");
            String eventId = jsonObj.optString("_event_id");
            String distinctId = jsonObj.optString("_distinct_id");
            String sessionId = jsonObj.optString("_session_id");
            String visitorId = jsonObj.optString("_visitor_id");
            String accountId = jsonObj.optString("_account_id");
            long ts = jsonObj.optLong("_ts");
            if (Objects.isNotEmpty(accountId)) {
                signBuilder.append("_account_id=");
                signBuilder.append(accountId);
                signBuilder.append("&");
            }
            String appKey = null;
            // Events of type -1 named sdkRCRequestCost are signed with a fixed app key chosen by
            // the region package type instead of the event's own _appkey.
            if (eventType == -1 && eventName.equals("sdkRCRequestCost")) {
                if(SolarEngineRegionPluginManager.getPackageType() == 1) {
                    appKey = "<APP_KEY_PACKAGE_TYPE_1>";
                } else {
                    appKey = "<APP_KEY_DEFAULT>";
                }
            } else {
                appKey = jsonObj.optString("_appkey");
            }
            if (Objects.isNotEmpty(appKey)) {
                signBuilder.append("_appkey=");
                signBuilder.append(appKey);
                signBuilder.append("&");
            }
            if (Objects.isNotEmpty(distinctId)) {
                signBuilder.append("_distinct_id=");
                signBuilder.append(distinctId);
                signBuilder.append("&");

            }
            if (Objects.isNotEmpty(eventId)) {
                signBuilder.append("_event_id=");
                signBuilder.append(eventId);
                signBuilder.append("&");
            }
            if (Objects.isNotEmpty(eventName)) {
                signBuilder.append("_event_name=");
                signBuilder.append(eventName);
                signBuilder.append("&");
            }
            if (Objects.isNotEmpty(sessionId)) {
                signBuilder.append("_session_id=");
                signBuilder.append(sessionId);
                signBuilder.append("&");
            }
            signBuilder.append("_ts=");
            signBuilder.append(ts);
            // The & after _ts stays even when no visitor id follows, so in that case the signed
            // text ends with &.
            signBuilder.append("&");
            if (Objects.isNotEmpty(visitorId)) {
                signBuilder.append("_visitor_id=");
                signBuilder.append(visitorId);
            }
        } catch (Exception e) {
            signBuilder = null;
            // Records the failure as log event 20005 before the empty signature is returned.
            RecordEventUtil.composeRecordLogEvent(20005, e.toString(), null, "SolarEngineSDK.Api", "setSignText()", 0);
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", e.toString());
        }
        if (Objects.isNull(signBuilder)) {
            signText = "";
        } else {
            signText = SeSecurityUtils.getHmacMd5Str(signBuilder.toString(), SeSecurityUtils.getHmacKey());
        }
        return signText;
    }

    private void reportDebugModel(EventInfo eventInfo) {
        if (Objects.isNull(eventInfo)) {
            return;
        }
        sendReport(eventInfo);
    }

    /**
     * Posts the event array with newlines removed from its JSON text, attaching the header info
     * from Util.createEventRequestHeader(). The success callback only logs whether the JSON reply
     * has a status key. Failures are logged and not retried, unlike on the TCP path.
     */
    private void sendDebugEventRequest(String httpUrl, int timeout, JSONArray dataArray, final EventInfo eventInfo) {
        if (Objects.isEmpty(httpUrl) || Objects.isNull(dataArray)) {
            return;
        }

        SeRequest request = SeRequest.create()
                .addEventHeaderInfo(Util.createEventRequestHeader())
                .url(httpUrl)
                .timeout(timeout)
                .post(dataArray.toString().replaceAll("\n", ""));
        SeHttpClient.getInstance().enqueue(request, new SeCallBack() {
            @Override
            public void onFailed(SeRequest request, SeResponse response) {
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", SeResponse.getMessage(response));
            }

            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                if (Objects.isNull(response)) {
                    Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "http response is null");
                    return;
                }
                try {
                    SeResponseBody body = response.body();
                    if (Objects.isNull(body)) {
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "response body is null");
                        return;
                    }
                    String result = body.string();
                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "debug event report response : " + result);
                    //空, 直接return.
                    if (Objects.isEmpty(result)) {
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "body result is empty");
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    if (!object.has("status")) {
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "data object no status");
                        return;
                    }
                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "event report success!");
                } catch (Exception e) {
                    Global.getInstance().getLogger().logError(e);
                }
            }
        });
    }
    /**
     * Sends the envelope from getDebugEventRequestParams to httpHost on port 80. Success only
     * checks the JSON reply for a status key. onError is the one callback that resends, through
     * retryTcp; the other lifecycle callbacks do nothing.
     */
    private void sendDebugEventTcpRequest(String httpHost, int timeout, JSONArray dataArray, final EventInfo eventInfo) {
        if (Objects.isEmpty(httpHost) || Objects.isNull(dataArray)) {
            return;
        }
        String request = getDebugEventRequestParams(dataArray);
        SocketManager.getInstance().send(httpHost, 80, timeout, request, false, new IListener() {
            @Override
            public void onPreExecute() {

            }
            @Override
            public void onNetworking() {

            }
            @Override
            public void onSuccess(Response response) {
                if(response == null || response.result == null){
                    Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "tcp response is null!");
                    return;
                }
                String result = response.result.toString();
                if (Objects.isEmpty(result)) {
                    Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "body result is empty");
                    return;
                }

                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.has("status")) {
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "data object no status");
                        return;
                    }
                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "event report success!");
                } catch (JSONException e) {
                    Global.getInstance().getLogger().logError("SolarEngineSDK.Api", e.getMessage());
                }
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CommonError error) {
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "tcp debug report error:" + error.errorCode + "," + error.networkResponse);
                retryTcp();
            }
            @Override
            public void onCancel() {

            }

            // after more than two tcp failures, later reports fall back to http
            private void retryTcp(){
                // Locking on the service keeps count and flag updates from pool threads in order,
                // and the resend also runs under the lock. An event that fails on TCP is resent by
                // TCP again while count is 2 or less, and the third error overall sends its resend
                // over HTTP.
                synchronized (DebugModelReportService.this) {
                    count++;
                    if (count > 2) {
                        isDebugEventCanUseTcp = false;
                    }
                    sendReport(eventInfo);
                }
            }
        });
    }
    /**
     * Reports whether the device currently has a usable network connection, as decided by
     * NetworkUtils for the app context.
     */
    @Override
    public boolean isCanUseNetWork() {
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }


    /**
     * Returns at once; signing and sending happen on a pool thread, where reportDebugModel drops a
     * null eventInfo.
     */
    @Override
    public void reportDebugModelEvent(EventInfo eventInfo) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                reportDebugModel(eventInfo);
            }
        });
    }
    /**
     * The event is signed and stamped before it is parsed again and sent. A resend from retryTcp
     * runs this whole path again, recomputing send_event_duration against the original _ts. If
     * eventData is not valid JSON, the array stays empty and nothing is sent.
     */
    private void sendReport(EventInfo eventInfo) {
        EventInfo data = setSignText(eventInfo);
        if (Objects.isNull(data)) {
            return;
        }
        JSONArray rootArray = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject(data.eventData);
            rootArray.put(jsonObj);
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "report debugModel data:" + rootArray);
        if (rootArray.length() <= 0) {
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "request body length must be > 0");
            return;
        }
        // TCP needs both the server setting and the local flag that retryTcp clears, and a
        // receiver domain from settings overrides the built-in debug host.
        if (Global.getInstance().getSettingInfo().enableTcp == SettingInfo.ENABLE_TCP && isDebugEventCanUseTcp) {
            String tcpReceiverDomain = Global.getInstance().getSettingInfo().tcpReceiverDomain;
            String tcpHost;
            if (Objects.isNotEmpty(tcpReceiverDomain)) {
                tcpHost = tcpReceiverDomain;
            } else {
                tcpHost = DomainNameConfig.getDebugEventHost();
            }
            // Settings give timeouts in seconds: a tcpTimeout of 5 becomes 5000 ms, and zero or a
            // negative value falls back to 30 s.
            int tcpTimeout = Global.getInstance().getSettingInfo().tcpTimeout;
            if (tcpTimeout > 0) {
                tcpTimeout = tcpTimeout * 1000;
            } else {
                tcpTimeout = 30 * 1000;
            }
            sendDebugEventTcpRequest(tcpHost, tcpTimeout, rootArray, eventInfo);
        } else {
            String receiverDomain = Global.getInstance().getSettingInfo().receiverDomain;
            String reportUrl;
            if (Objects.isNotEmpty(receiverDomain)) {
                // A configured receiver domain always gets the debugApi path, while the fallback
                // URL from DomainNameConfig uses debugApi only when debug mode is on.
                reportUrl = receiverDomain + "/datareceiver/receive/v1/debugApi";
            } else {
                reportUrl = DomainNameConfig.getReportServiceUrl();
            }
            // Same seconds-to-milliseconds rule as for TCP, with 60 s as the default for zero or
            // negative values.
            int receiverTimeout = Global.getInstance().getSettingInfo().receiverTimeout;
            if (receiverTimeout > 0) {
                receiverTimeout = receiverTimeout * 1000;
            } else {
                receiverTimeout = 60 * 1000;
            }
            sendDebugEventRequest(reportUrl, receiverTimeout, rootArray, eventInfo);
        }
    }
    /**
     * Changes and returns the same EventInfo. It puts the signature as _si into the properties
     * object when both exist, and sets send_event_duration in custom_properties to now minus _ts,
     * creating that object if it is missing. For example, a _ts of 1000 and a current time of 1250
     * store 250. A JSON error leaves eventData unchanged but still returns the event; only null
     * input gives null.
     */
    private EventInfo setSignText(EventInfo data) {
        EventInfo dataObj = null;
        if (Objects.isNull(data)) {
            return dataObj;
        }
        try {
            dataObj = data;
            JSONObject jsonObj = new JSONObject(data.eventData);
            String signText = getSignText(jsonObj);

            long timestamp = jsonObj.optLong("_ts");
            JSONObject properties = jsonObj.optJSONObject("properties");
            if (Objects.isNotEmpty(signText) && Objects.isNotNull(properties)) {
                properties.put("_si", signText);
            }
            JSONObject customProperties = jsonObj.optJSONObject("custom_properties");
            if (Objects.isNotNull(customProperties)) {
                customProperties.put("send_event_duration", System.currentTimeMillis() - timestamp);
            } else {
                JSONObject customPropertiesObj = new JSONObject();
                customPropertiesObj.put("send_event_duration", System.currentTimeMillis() - timestamp);
                jsonObj.put("custom_properties", customPropertiesObj);
            }
            dataObj.eventData = jsonObj.toString();
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
        return dataObj;
    }
}
