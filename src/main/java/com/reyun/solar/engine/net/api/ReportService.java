/*
 * Uploads stored analytics events to a report server in batches and records each outcome in the
 * local event database. reportEvent queues report on a 100-thread pool. report, holding the
 * instance lock, reads a batch, marks it state 1 and passes it to sendReport, which signs each
 * event with an HMAC and picks TCP or HTTP from settings. Reply handlers either mark the batch
 * state 2 and delete it, or mark it state 3, and they track the first app-install delivery in
 * shared preferences. TCP errors resend the batch, and after the third error the count and
 * isEventCanUseTcp fields switch sending to HTTP.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.DataCollationManager;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.db.SeDbManager;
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
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.SeSecurityUtils;
import com.reyun.solar.engine.utils.store.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached only through getInstance; the constructor is private.
 */
public final class ReportService extends BaseApi {

    /**
     * Size of the report thread pool. Each submitted report may get its own thread, but report
     * runs batches one at a time on the instance lock.
     */
    public static final int MAX_THREAD_NUM = 100;
    /**
     * Limit passed to both findAllAndDelete and findEvent in report for each batch.
     */
    public static final int MAX_DELETE_NUM = 100;
    public final ExecutorService executorService;
    /**
     * Counts TCP send errors across all batches and is never tied to one batch. retryTcp reads and
     * raises it under the instance lock, and once it passes 2, TCP is switched off for events.
     */
    public int count = 0;
    /**
     * When false, sendReport uses HTTP even if settings enable TCP. Only retryTcp sets it, after
     * the third TCP error.
     */
    public boolean isEventCanUseTcp = true;

    private ReportService() {
        // All worker threads share the name SE_REPORT.
        executorService = Executors.newFixedThreadPool(MAX_THREAD_NUM, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "SE_REPORT");
            }
        });
    }

    /**
     * The JVM initializes INSTANCE on the first getInstance call, which gives one lazily created
     * instance without explicit locking.
     */
    public static final class ClassHolder {
        public static final ReportService INSTANCE = new ReportService();
    }

    public static ReportService getInstance() {
        return ClassHolder.INSTANCE;
    }

    @Override
    public boolean isCanUseNetWork() {
        // Delegates to NetworkUtils with the application context held by Global.
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }

    /**
     * Handles a reply with an empty body by marking the whole batch failed with a fixed message
     * and logging it. A null list is ignored.
     */
    private void dealResultNull(List<EventInfo> eventList) {
        if (Objects.isNull(eventList)) {
            return;
        }
        updateEventStateFailed(eventList, "body result is empty");
        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "body result is empty");
    }

    /**
     * Handles a parsed reply that lacks a status key the same way as an empty body, with its own
     * message.
     */
    private void dealResultNotContainStatus(List<EventInfo> eventList) {
        if (Objects.isNull(eventList)) {
            return;
        }
        updateEventStateFailed(eventList, "data object no status");
        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "data object no status");
    }

    /**
     * @param eventList 需要发送的事件队列即是已经发送出去的队列
     */
    private void dealEventSendSuccess(List<EventInfo> eventList) {
        if (Objects.isNull(eventList)) return;
        for (EventInfo eventInfo : eventList) {
            if (Objects.isNull(eventInfo)) continue;
            // install_send is reread for each event. After the first _appInstall flips it to true,
            // later _appInstall events in the same batch skip this block.
            boolean isInstallSend = SPUtils.getBoolean("install_send", false);
            if (eventInfo.trackEventName.equals("_appInstall") && !isInstallSend) {
                SPUtils.putBoolean("install_send", true);
                SPUtils.putInt("install_state", 202);
                // Attribution is requested only when no attribution result is cached, and the
                // request time is stored before the call.
                if (Objects.isEmpty(SPUtils.getString("attribution_cache", ""))) {
                    SPUtils.putLong("first_request_attr_time", System.currentTimeMillis());
                    DataCollationManager.getInstance().checkAndGetAttribution();
                }
                // Record code 20006 logs the first successful app-install delivery.
                RecordEventUtil.composeInsertRecordLogEvent(
                        20006,
                        "appinstall_send_success",
                        eventInfo,
                        "SolarEngineSDK.Api",
                        "sendReport()"
                );
            }
        }
        Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "event report success!");
        // State 2 is written first, then the rows are removed from the database.
        updateEventStateSuccess(eventList);
        deleteSuccessData(eventList);
    }

    /**
     * 发送成功的时候 删除数据库中已发送的数据
     */
    private void deleteSuccessData(List<EventInfo> eventList) {
        // Null or empty lists skip the database call.
        if (Objects.isNotNull(eventList) && eventList.size() > 0) {
            SeDbManager.getInstance().removeAll(eventList);
        }
    }

    @Override
    public void reportEvent(final boolean isSendAppInstallOnly) {
        // Returns at once while the batch runs on the pool. Concurrent submissions wait on the
        // instance lock inside report.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                report(isSendAppInstallOnly);
            }
        });
    }

    /**
     * 直接发送事件，不走数据库逻辑
     */
    public void sendReportWithOutDb(EventInfo eventInfo) {
        // Sends one event straight over HTTP without reading or updating any database state. Reply
        // handling only logs and updates the install flags.
        if (Objects.isNull(eventInfo)) {
            return;
        }
        JSONArray dataList = null;
        // Signing rewrites eventData on the caller's EventInfo, so it runs under the same lock as
        // batch reporting.
        synchronized (ReportService.this) {
            EventInfo sendEvent = setSignText(eventInfo);
            if (Objects.isNull(sendEvent)) return;
            dataList = new JSONArray();
            try {
                dataList.put(new JSONObject(sendEvent.eventData));
            } catch (JSONException e) {
                Global.getInstance().getLogger().logError(e);
            }
        }
        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "report data:" + dataList);
        // If eventData failed to parse, the array stays empty and nothing is sent.
        if (dataList.length() <= 0) {
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "request body length must be > 0");
            return;
        }
        // This is always the default report URL. receiverDomain and the event header info used by
        // sendEventRequest are not applied here.
        String url = DomainNameConfig.getReportServiceUrl();
        int timeout = Global.getInstance().getSettingInfo().receiverTimeout;
        SeRequest request = SeRequest.create().url(url)
                .timeout(timeout > 0 ? timeout * 1000 : 60000)
                .post(dataList.toString().replaceAll("\n", ""));
        SeHttpClient.getInstance().enqueue(request, new SeCallBack() {
            @Override
            public void onFailed(SeRequest request, SeResponse response) {
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", SeResponse.getMessage(response));
            }

            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                // Only a null response, a null or empty body and a missing status key count as
                // failures here, and they are only logged.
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
                    String resultString = body.string();
                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "event report response : " + resultString);
                    if (Objects.isEmpty(resultString)) {
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "body result is empty");
                        return;
                    }
                    JSONObject responseBody = new JSONObject(resultString);
                    // Any reply with a status key counts as delivered, whatever the key's value.
                    if (!responseBody.has("status")) {
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "data object no status");
                        return;
                    }
                } catch (Exception e) {
                    Global.getInstance().getLogger().logError(e);
                    return;
                }
                try {
                    // Same first-install bookkeeping as dealEventSendSuccess, applied to this
                    // single event.
                    boolean isInstallSend = SPUtils.getBoolean("install_send", false);
                    if (eventInfo.trackEventName.equals("_appInstall")
                            && !isInstallSend) {
                        SPUtils.putBoolean("install_send", true);
                        SPUtils.putInt("install_state", 202);
                        if (Objects.isEmpty(SPUtils.getString("attribution_cache", ""))) {
                            SPUtils.putLong("first_request_attr_time", System.currentTimeMillis());
                            DataCollationManager.getInstance().checkAndGetAttribution();
                        }
                        RecordEventUtil.composeInsertRecordLogEvent(
                                20006,
                                "appinstall_send_success",
                                eventInfo,
                                "SolarEngineSDK.Api",
                                "sendReport()"
                        );
                    }
                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "event report success!");
                } catch (Exception e) {
                    Global.getInstance().getLogger().logError(e);
                }
            }
        });
    }

    /**
     * 事件包括tcp发送和http发送
     *
     * @param isOnlyReportAppinstall 只发送appinstall
     */
    private void report(boolean isOnlyReportAppinstall) {
        // The lock covers fetching, marking and handing off the batch, so concurrent report calls
        // run one after another.
        synchronized (ReportService.this) {
            List<EventInfo> dbResultList = new ArrayList<EventInfo>();
            List<EventInfo> sendList = null;
            if (isOnlyReportAppinstall) {
                // App-install mode reads only app-install events and skips the findAllAndDelete
                // step.
                sendList = SeDbManager.getInstance().findAppInstallOnly();
            } else {
                // Both calls take the MAX_DELETE_NUM limit, and findAllAndDelete runs before the
                // batch is read.
                SeDbManager.getInstance().findAllAndDelete(MAX_DELETE_NUM);
                sendList = SeDbManager.getInstance().findEvent(MAX_DELETE_NUM);
            }
            if (sendList.size() > 0) {
                dbResultList.addAll(sendList);
            }
            if (dbResultList.size() > 0) {
                // State 1 is written before sending. Reply handlers later move the rows to 2 on
                // success or to 3 on failure.
                SeDbManager.getInstance().updateAll(dbResultList, 1);
                sendReport(dbResultList);
            }
        }

    }

    /**
     * 配置tcp 则开启tcp上传数据 否则使用http
     */
    private void sendReport(List<EventInfo> res) {
        // Signing rewrites eventData on the same EventInfo objects held in res, so a later resend
        // of res carries the signed data.
        List<EventInfo> needReportEvents = setSignText(res);
        JSONArray needSendEvent = new JSONArray();
        for (int i = 0; i < needReportEvents.size(); i++) {
            try {
                if (Objects.isNotNull(needReportEvents.get(i))) {
                    // An event whose eventData does not parse is left out of the body but stays in
                    // res, so it still receives the batch's final state.
                    needSendEvent.put(new JSONObject(needReportEvents.get(i).eventData));
                }
            } catch (JSONException e) {
                Global.getInstance().getLogger().logError(e);
            }
        }
        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "report data:" + needSendEvent);
        // With nothing to send, the method returns without changing any state, and the rows keep
        // the state 1 written by report.
        if (needSendEvent.length() <= 0) {
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "request body length must be > 0");
            return;
        }
        // TCP is used only when settings enable it and retryTcp has not turned it off.
        if (Global.getInstance().getSettingInfo().enableTcp == SettingInfo.ENABLE_TCP && isEventCanUseTcp) {
            int timeout = Global.getInstance().getSettingInfo().tcpTimeout;
            String tcpGatewayDomain = Global.getInstance().getSettingInfo().tcpGatewayDomain;
            if (!Objects.isNotEmpty(tcpGatewayDomain)) {
                //给个默认配置
                tcpGatewayDomain = DomainNameConfig.getReportServiceHost();
            }
            // tcpTimeout is in seconds. Zero or a negative value falls back to 30000 ms, and an
            // empty gateway domain falls back to the default report host.
            sendEventTcpRequest(tcpGatewayDomain, timeout > 0 ? timeout * 1000 : 30 * 1000, needSendEvent, res);
        } else {
            String receiverDomain = Global.getInstance().getSettingInfo().receiverDomain;
            String url = "";
            if (Objects.isNotEmpty(receiverDomain)) {
                // A configured receiver domain gets the fixed receive path appended; otherwise the
                // default report URL is used.
                url = receiverDomain + "/datareceiver/receive/v1/api";
            } else {
                url = DomainNameConfig.getReportServiceUrl();
            }
            int timeout = Global.getInstance().getSettingInfo().receiverTimeout;
            // receiverTimeout is in seconds. Zero or a negative value gives 60000 ms.
            sendEventRequest(url, timeout > 0 ? timeout * 1000 : 60 * 1000, needSendEvent, res);
        }
    }

    /**
     * 设置事件签名及发送时长
     */
    private EventInfo setSignText(EventInfo eventInfo) {
        // Single-event variant: it adds _si and send_event_duration and writes the JSON back into
        // eventInfo. On a parse error the event is returned unchanged, and only a null input
        // returns null.
        if (Objects.isNull(eventInfo)) {
            return null;
        }
        try {
            JSONObject eventData = new JSONObject(eventInfo.eventData);
            String signText = getSignText(eventData);
            long ts = eventData.optLong("_ts");
            JSONObject propertiesObj = eventData.optJSONObject("properties");
            if (Objects.isNotEmpty(signText)) {
                if (Objects.isNotNull(propertiesObj)) {
                    propertiesObj.put("_si", signText);
                }
            }
            // 添加发送时长
            JSONObject customObj = eventData.optJSONObject("custom_properties");
            if (Objects.isNotNull(customObj)) {
                // The duration is the current time minus _ts. A missing _ts reads as 0, so the
                // value becomes the full epoch milliseconds.
                customObj.put("send_event_duration", System.currentTimeMillis() - ts);
            } else {
                // Without custom_properties, a new object holding only the duration is added.
                JSONObject duration = new JSONObject();
                duration.put("send_event_duration", System.currentTimeMillis() - ts);
                eventData.put("custom_properties", duration);
            }
            eventInfo.eventData = eventData.toString();
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
        return eventInfo;
    }

    /**
     * Batch variant: returns a new list with the same EventInfo objects in order, each rewritten
     * with _si and send_event_duration. A JSON error records code 20001 and keeps the event as it
     * was.
     */
    private List<EventInfo> setSignText(List<EventInfo> res) {
        List<EventInfo> eventList = new ArrayList<>();
        for (EventInfo eventInfo : res) {
            try {
                JSONObject eventData = new JSONObject(eventInfo.eventData);
                String signText = getSignText(eventData);
                String eventName = eventData.optString("_event_name");
                long ts = eventData.optLong("_ts");
                JSONObject propertiesObj = eventData.optJSONObject("properties");
                // _si is added only when a signature was produced and the event has a properties
                // object.
                if (Objects.isNotEmpty(signText)) {
                    if (Objects.isNotNull(propertiesObj)) {
                        propertiesObj.put("_si", signText);
                        // For _appImp events, the event id, currency and eCPM are also logged as
                        // record 20025.
                        if (Objects.isNotEmpty(eventName) && 
                                eventName.equals("_appImp")) {
                            JSONObject rcMsg = getRcMsg(eventData, propertiesObj);
                            if (Objects.isNotNull(rcMsg)) {
                                RecordEventUtil.composeRecordLogEvent(
                                        20025,
                                        rcMsg.toString(), 
                                        null, 
                                        "SolarEngineSDK.Api", 
                                        "setSignText()", 
                                        0);
                            }
                        }
                    }
                }
                // 添加发送时长
                JSONObject customObj = eventData.optJSONObject("custom_properties");
                if (Objects.isNotNull(customObj)) {
                    customObj.put("send_event_duration", System.currentTimeMillis() - ts);
                } else {
                    JSONObject duration = new JSONObject();
                    duration.put("send_event_duration", System.currentTimeMillis() - ts);
                    eventData.put("custom_properties", duration);
                }
                eventInfo.eventData = eventData.toString();
                eventList.add(eventInfo);
            } catch (JSONException e) {
                RecordEventUtil.composeRecordLogEvent(
                        20001, 
                        e.toString(), 
                        null, 
                        "SolarEngineSDK.Api", 
                        "setSignText()", 
                        0);
                eventList.add(eventInfo);
            }
        }
        return eventList;
    }

    /**
     * 组装展示事件的事件id、币种及ecpm信息
     */
    private JSONObject getRcMsg(JSONObject eventData, JSONObject propertiesObj) {
        // optDouble gives NaN when _ad_ecpm is missing, and org.json's put rejects NaN with a
        // JSONException. Such events return null, so no 20025 record is logged.
        if (Objects.isNotNull(eventData)) {
            try {
                String eventId = eventData.optString("_event_id");
                String currencyType = propertiesObj.optString("_currency_type");
                double adEcpm = propertiesObj.optDouble("_ad_ecpm");

                JSONObject rcMsg = new JSONObject();
                rcMsg.put("_event_id", eventId);
                rcMsg.put("_currency_type", currencyType);
                rcMsg.put("_ad_ecpm", adEcpm);
                return rcMsg;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 更新事件状态 为发送成功
     */
    private void updateEventStateSuccess(List<EventInfo> eventList) {
        if (Objects.isNotNull(eventList) && eventList.size() > 0) {
            SeDbManager.getInstance().updateAll(eventList, 2);
        }
    }

    /**
     * 获取请求参数
     */
    private String getEventRequestParams(JSONArray dataList) {
        // Builds the TCP envelope from four parts: URI, the default report URL rather than the TCP
        // domain; Method post; Data, the serialized array; and Header from Util. A failure inside
        // the inner try still returns whatever keys were already added.
        String dataString = null;
        JSONObject request = null;
        try {
            request = new JSONObject();
            try {
                String url = DomainNameConfig.getReportServiceUrl();
                if (Objects.isNotEmpty(url)) {
                    request.put("URI", url);
                }

                request.put("Method", "post");
                if (Objects.isNotNull(dataList) && dataList.length() > 0) {
                    dataString = dataList.toString();
                }
                if (Objects.isNotEmpty(dataString)) {
                    request.put("Data", dataString);
                }
                JSONObject headers = Util.createTcpEventRequestHeader();
                if (Objects.isNotNull(headers)) {
                    request.put("Header", headers);
                }
            } catch (Throwable e) {
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", e.getMessage());
            }
        } catch (Throwable e) {
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", e.getMessage());
        }
        return request != null ? request.toString() : null;
    }

    /**
     * Joins fixed keys in alphabetical order as key=value&, skipping empty values except _ts, then
     * returns the HMAC-MD5 of that text under the SDK key. Example: with appkey k, event name e,
     * ts 5 and the rest empty, the text is _appkey=k&_event_name=e&_ts=5&. Any exception yields an
     * empty string.
     */
    private String getSignText(JSONObject item) {
        StringBuilder sign = null;
        try {
            //根据key的字典排序,将属性和值拼接后,使用HmacMd5签名
            sign = new StringBuilder();
            int eventType = item.optInt("_event_type");
            String eventName = item.optString("_event_name");
            String eventId = item.optString("_event_id");
            String distinctId = item.optString("_distinct_id");
            String sessionId = item.optString("_session_id");
            String visitorId = item.optString("_visitor_id");
            String accountId = item.optString("_account_id");
            long ts = item.optLong("_ts");
            String appkey;
            //sdkRCRequestCost事件使用内置的appkey
            if (eventType == -1 && eventName.equals("sdkRCRequestCost")) {
                if (SolarEngineRegionPluginManager.getPackageType() == 1) {
                    appkey = "RC_APP_KEY_PLACEHOLDER_1";
                } else {
                    appkey = "RC_APP_KEY_PLACEHOLDER_2";
                }
            } else {
                appkey = item.optString("_appkey");
            }
            if (Objects.isNotEmpty(accountId)) {
                sign.append("_account_id=").append(accountId).append("&");
            }
            if (Objects.isNotEmpty(appkey)) {
                sign.append("_appkey=").append(appkey).append("&");
            }
            if (Objects.isNotEmpty(distinctId)) {
                sign.append("_distinct_id=").append(distinctId).append("&");
            }
            if (Objects.isNotEmpty(eventId)) {
                sign.append("_event_id=").append(eventId).append("&");
            }
            if (Objects.isNotEmpty(eventName)) {
                sign.append("_event_name=").append(eventName).append("&");
            }
            if (Objects.isNotEmpty(sessionId)) {
                sign.append("_session_id=").append(sessionId).append("&");
            }
            // _ts is always included, as 0 when absent, and keeps its trailing &. _visitor_id
            // comes last and has none.
            sign.append("_ts=").append(ts).append("&");
            if (Objects.isNotEmpty(visitorId)) {
                sign.append("_visitor_id=").append(visitorId);
            }
        } catch (Exception e) {
            sign = null;
            RecordEventUtil.composeRecordLogEvent(
                    20005, 
                    e.toString(), 
                    null, 
                    "SolarEngineSDK.Api", 
                    "setSignText()", 
                    0);
            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", e.toString());
        }
        // sign is null only after an exception. That gives an empty string, and the setSignText
        // methods then add no _si.
        return Objects.isNull(sign) ? "" : SeSecurityUtils.getHmacMd5Str(new String(sign), SeSecurityUtils.getHmacKey());
    }

    /**
     * Sends the batch over the socket to domain, using the envelope from getEventRequestParams. An
     * empty domain or a null list or array returns without touching state.
     */
    private void sendEventTcpRequest(
            String domain, 
            int timeout, 
            JSONArray dataList, 
            List<EventInfo> res) {
        if (Objects.isEmpty(domain) || Objects.isNull(res) || Objects.isNull(dataList)) {
            return;
        }
        String paramText = getEventRequestParams(dataList);
        IListener listener = new IListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onNetworking() {
            }

            @Override
            public void onSuccess(Response response) {
                // A non-null result is parsed: no status key means failure and any status means
                // success. An empty result string is handled as an empty body.
                if (response != null && response.result != null) {
                    String resultString = response.result.toString();
                    if (Objects.isNotEmpty(resultString)) {
                        try {
                            JSONObject responseBody = new JSONObject(resultString);
                            if (!responseBody.has("status")) {
                                dealResultNotContainStatus(res);
                                return;
                            }
                            dealEventSendSuccess(res);
                        } catch (JSONException e) {
                            updateEventStateFailed(res, e.getMessage());
                            Global.getInstance().getLogger().logError("SolarEngineSDK.Api", e.getMessage());
                        }
                    } else {
                        dealResultNull(res);
                    }
                    return;
                }
                // A missing response or result marks the batch failed, recording 20003 first for a
                // pending app install.
                sendInstallFailedRecord(res, 20003, "tcp response is null!");
                updateEventStateFailed(res, "tcp response is null!");
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "tcp response is null!");
            }

            @Override
            public void onError(CommonError error) {
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "tcp report error:" + error.errorCode + "," + error.networkResponse);
                // Errors do not mark the rows failed; the batch is resent instead.
                retryTcp();
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onRetry() {
            }

            // Each call raises the shared count. Errors one and two resend over TCP; from the
            // third on, isEventCanUseTcp is false and sendReport resends over HTTP. The resend
            // signs the batch again, overwriting _si and send_event_duration.
            private void retryTcp() {
                synchronized (ReportService.this) {
                    count++;
                    if (count > 2) {
                        isEventCanUseTcp = false;
                    }
                    sendReport(res);
                }
            }
        };
        // Port 80 is fixed, whatever the settings say.
        SocketManager.getInstance().send(
                domain,
                80,
                timeout,
                paramText,
                false, listener);

    }

    //http事件上报
    private void sendEventRequest(final String url, int timeout, JSONArray dataList, final List<EventInfo> res) {
        // Posts the array with event headers to url. An empty url or a null list or array returns
        // without a state change.
        if (Objects.isEmpty(url) || Objects.isNull(res) || Objects.isNull(dataList)) {
            return;
        }
        // The timeout arrives already in milliseconds, and newlines are stripped from the body.
        SeRequest request = SeRequest.create()
                .addEventHeaderInfo(Util.createEventRequestHeader())
                .url(url)
                .timeout(timeout)
                .post(dataList.toString().replaceAll("\n", ""));
        SeHttpClient.getInstance().enqueue(request, new SeCallBack() {
            @Override
            public void onFailed(SeRequest request, SeResponse response) {
                // A transport failure marks the whole batch state 3.
                updateEventStateFailed(res, SeResponse.getMessage(response));
                Global.getInstance().getLogger().logError("SolarEngineSDK.Api", SeResponse.getMessage(response));
            }

            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                if (Objects.isNull(response)) {
                    // A null response, null body, empty body or missing status each mark the batch
                    // failed, with install record code 20003 or 20007.
                    sendInstallFailedRecord(res, 20003, "http response is null");
                    updateEventStateFailed(res, "http response is null");
                    Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "http response is null");
                    return;
                }
                try {
                    SeResponseBody body = response.body();
                    if (Objects.isNull(body)) {
                        sendInstallFailedRecord(res, 20007, "response body is null");
                        updateEventStateFailed(res, "response body is null");
                        Global.getInstance().getLogger().logError("SolarEngineSDK.Api", "response body is null");
                        return;
                    }
                    String resultString = body.string();
                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.Api", "event report response : " + resultString);
                    if (Objects.isEmpty(resultString)) {
                        dealResultNull(res);
                        return;
                    }
                    JSONObject responseBody = new JSONObject(resultString);
                    if (!responseBody.has("status")) {
                        dealResultNotContainStatus(res);
                        return;
                    }
                } catch (Exception e) {
                    // An unreadable reply confirms nothing, so the batch is marked failed.
                    sendInstallFailedRecord(res, 20007, e.toString());
                    RecordEventUtil.composeRecordLogEvent(
                            20003,
                            e.toString(),
                            null,
                            "SolarEngineSDK.Api",
                            "response body deal()",
                            0);
                    // Writes state 3 directly rather than through updateEventStateFailed, after
                    // its own records.
                    SeDbManager.getInstance().updateAll(res, 3);
                    return;
                }
                try {
                    // Reached only when the reply has a status key. Exceptions here are logged but
                    // do not change row state.
                    dealEventSendSuccess(res);
                } catch (Exception e) {
                    sendInstallFailedRecord(res, 20007, e.toString());
                    RecordEventUtil.composeRecordLogEvent(
                            20005,
                            e.toString(),
                            null,
                            "SolarEngineSDK.Api",
                            "response deal cause exception",
                            0);
                    Global.getInstance().getLogger().logError(e);
                }
            }

        });
    }

    /**
     * Failure path shared by both transports: it logs a pending app-install failure as 20007,
     * records 20003 with the message, then sets state 3. Exceptions are only logged.
     */
    private void updateEventStateFailed(List<EventInfo> eventList, String message) {
        try {
            sendInstallFailedRecord(eventList, 20007, message);
            RecordEventUtil.composeRecordLogEvent(
                    20003,
                    message,
                    null,
                    "SolarEngineSDK.Api",
                    "onFailed()",
                    0);
            SeDbManager.getInstance().updateAll(eventList, 3);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * Acts only while install_send is false: for each _appInstall event in the list, it sets
     * install_state 102 and records eventCode with errDesc. Once a success has set install_send,
     * later failures leave the install flags alone.
     */
    private void sendInstallFailedRecord(List<EventInfo> eventList, int eventCode, String errDesc) {
        if (Objects.isNotNull(eventList) && eventList.size() > 0) {
            boolean isInstallSend = SPUtils.getBoolean("install_send", false);
            if (!isInstallSend) {
                for (EventInfo eventInfo : eventList) {
                    if (eventInfo.trackEventName.equals("_appInstall")) {
                        SPUtils.putBoolean("install_send", false);
                        SPUtils.putInt("install_state", 102);
                        RecordEventUtil.composeInsertRecordLogEvent(
                                eventCode,
                                errDesc,
                                eventInfo,
                                "SolarEngineSDK.Api",
                                "sendInstallFailedRecord()"
                        );
                    }
                }
            }
        }
    }
}
