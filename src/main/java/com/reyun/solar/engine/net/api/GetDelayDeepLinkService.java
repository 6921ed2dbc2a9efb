/*
 * Asks a server for a deferred deep link and blocks the calling thread until the reply has been
 * handled. requestDelayDeepLink builds a signed body, enqueues a POST with a 1000 ms timeout and
 * waits on a one-count latch. Every callback path releases that latch after reporting success or a
 * numbered error to the global DelayDeepLinkCallback and recording a duration in the global time
 * info. dealResultData maps the reply's status and sedp_status fields to those outcomes.
 */
package com.reyun.solar.engine.net.api;

import android.os.SystemClock;
import android.util.Pair;

import com.reyun.solar.engine.DelayDeepLinkCallback;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeHttpClient;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.SeResponseBody;
import com.reyun.solar.engine.utils.GetDelayDeepLinkUtil;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferencesManager;
import com.reyun.solar.engine.utils.store.NetworkUtils;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GetDelayDeepLinkService extends BaseApi {

    // Created anew for each request. Its single count is released by whichever callback path
    // finishes first.
    public CountDownLatch latch;
    public DelayDeepLinkCallback delayDeepLinkCallback;

    @Override
    public boolean isCanUseNetWork() {
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }


    public void requestDelayDeepLink() {
        Pair<JSONObject, String> composeBody = GetDelayDeepLinkUtil.composeBody();
        // Without a body the method returns before any latch exists, and the callback is not told.
        if(Objects.isNull(composeBody)){
            return;
        }
        JSONObject data = composeBody.first;
        String signature = composeBody.second;
        Global.getInstance().getLogger().logError("SolarEngineSDK.GetSettingService", "body:" + data.toString());

        String url = DomainNameConfig.getDelayDeeplinkUrl();
        SeRequest seRequest = SeRequest.create()
                .addHeader(signature)
                .url(url)
                .timeout(1000)
                .post(data.toString().replaceAll("\n", ""));

        if(Objects.isNull(seRequest)){
            return;
        }

        // Both fields are set before enqueue because the callback code reads them.
        latch = new CountDownLatch(1);
        delayDeepLinkCallback = Global.getInstance().getDelayDeepLinkCallback();
        // Start mark for the duration that dealResultData records for a parsed reply.
        long startTime = SystemClock.elapsedRealtime();
        SeHttpClient.getInstance().enqueue(seRequest, new SeCallBack() {

            @Override
            public void onFailed(SeRequest request, SeResponse response) {

                // The latch is released after the failure callback and the duration. The duration
                // marker -2 means transport failure.
                if(Objects.isNotNull(delayDeepLinkCallback)){
                    delayDeepLinkCallback.onReceivedFailed(1102);
                }
                Global.getInstance().getTimeInfo().setGetDeferredDeeplinkDuration(-2);
                latch.countDown();
            }

            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                // A null response, a null body or empty text all report 1106 and record a duration
                // of -1 through countDownAndSetCallBack.
                if (Objects.isNull(response)) {
                    countDownAndSetCallBack(latch,delayDeepLinkCallback,1106);
                    return;
                }
                try {
                    SeResponseBody seResponseBody = response.body();
                    if (Objects.isNull(seResponseBody)) {

                        countDownAndSetCallBack(latch,delayDeepLinkCallback,1106);
                        return;
                    }
                    String json = seResponseBody.string();
                    if (Objects.isEmpty(json)) {

                        countDownAndSetCallBack(latch,delayDeepLinkCallback,1106);
                        return;
                    }

                    Global.getInstance().getLogger().logDebug("SolarEngineSDK.GetSettingService", "get delayDeeplink response------:" + json);

                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(json);
                    } catch (JSONException e) {

                        countDownAndSetCallBack(latch,delayDeepLinkCallback,1101);
                        return;
                    }


                    // Only a parsed JSON object reaches dealResultData, and the finally block then
                    // releases the latch. Counting down a latch already at zero has no effect.
                    dealResultData(dataJson,delayDeepLinkCallback,startTime);


                } catch (Exception e) {

                    // Any other exception reports 1101, including one thrown from dealResultData
                    // or from the callback it calls.
                    countDownAndSetCallBack(latch, delayDeepLinkCallback, 1101);
                    Global.getInstance().getLogger().logError(e);

                }finally {
                    latch.countDown();
                }
            }

        });
        try {
            // Waits without a time limit until a callback path counts down. An interrupt is only
            // logged, and the method then returns.
            latch.await();
        } catch (InterruptedException e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    // Records the elapsed time, then maps the reply. Status 0 with sedp_status "true" and a data
    // object succeeds, any other status-0 reply gives 1106, status 100 gives 1105, and every other
    // status, 500 included, gives 1104. optString returns an empty string for a missing
    // sedp_status, so with no callback that case reaches the final else and nothing happens.
    private void dealResultData(JSONObject json,DelayDeepLinkCallback delayDeepLinkCallback, long startTime){
        if(Objects.isNull(json)){
            return;
        }

        Global.getInstance().getTimeInfo().setGetDeferredDeeplinkDuration(SystemClock.elapsedRealtime() - startTime);
        String sedpStatus = json.optString("sedp_status");
        int status = json.optInt("status");
        if(status == 0){
            // 正常状态
            if(Objects.isEmpty(sedpStatus) && Objects.isNotNull(delayDeepLinkCallback)){
                delayDeepLinkCallback.onReceivedFailed(1106);
                return;
            }
            if(sedpStatus.equals("true")){  // 深链唤醒成功
                JSONObject dataJson = json.optJSONObject("data");
                // If sedp_status is "true" but there is no data object, the reply gives 1106.
                if(Objects.isNotNull(dataJson)){
                    if(Objects.isNotNull(delayDeepLinkCallback)){
                        // 延迟深链成功，回调外部
                        delayDeepLinkCallback.onReceivedSuccess(dataJson);

                    }

                    // turl_id is saved only after the success callback returns, both in device
                    // info and in shared preferences. An empty value leaves the stored one
                    // unchanged.
                    String turlId = dataJson.optString("turl_id");
                    if(Objects.isNotEmpty(turlId)){
                        Global.getInstance().getDeviceInfo().setTurlId(turlId);
                        SharedPreferencesManager.getInstance().putString("turl_id",turlId);
                    }
                }else if(Objects.isNotNull(delayDeepLinkCallback)){
                    delayDeepLinkCallback.onReceivedFailed(1106);
                }

            }else{  // sedpStatus不为true
                if(Objects.isNotNull(delayDeepLinkCallback)){

                    delayDeepLinkCallback.onReceivedFailed(1106);
                }
            }
        }else{
            if(status == 100){

                if(Objects.isNotNull(delayDeepLinkCallback)){

                    delayDeepLinkCallback.onReceivedFailed(1105);
                }
            }else if(status == 500){
                if(Objects.isNotNull(delayDeepLinkCallback)){

                    delayDeepLinkCallback.onReceivedFailed(1104);
                }
            }else{

                if(Objects.isNotNull(delayDeepLinkCallback)){

                    delayDeepLinkCallback.onReceivedFailed(1104);
                }
            }

        }
    }

    // Reports errorCode, releases the latch and marks the duration as -1, the value used for
    // replies that arrived but could not be used.
    private void countDownAndSetCallBack(CountDownLatch latch , DelayDeepLinkCallback callback,int errorCode){
        if(Objects.isNotNull(callback)){
            callback.onReceivedFailed(errorCode);
        }
        if(Objects.isNotNull(latch)){
            latch.countDown();
        }
        Global.getInstance().getTimeInfo().setGetDeferredDeeplinkDuration(-1);
    }
}
