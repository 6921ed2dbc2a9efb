/*
 * Keeps remote settings current by fetching them repeatedly on a timer. requestSetting posts the
 * app key to the rule domain or the default settings URL. Each callback path ends in startPolling,
 * which schedules a SettingTimerTask that calls requestSetting again, so one call starts a chain
 * of requests. A reply with a data object is stored under setting_data and applied through
 * SettingUtil.setSettingInfo before the next interval is worked out.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeHttpClient;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.SeResponseBody;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.SettingUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GetSettingService extends BaseApi {
    public static final String TAG = "SolarEngineSDK.GetSettingService";

    public static final long HALF_HOUR_MILLISECOND = 30L * 60 * 1000;// 半个小时的毫秒值

    public static final long TWENTY_FOUR_HOUR_MILLISECOND = 24L * 60 * 60 * 1000;// 24小时的毫秒值

    // Single background thread on which every delayed settings request runs.
    public Timer timer;

    public WeakReference<GetSettingService> getSettingServiceWeakReference;

    // Timer task for one more settings request. It resolves the weak reference once, at
    // construction, keeps it in a strong field, and does nothing if the reference was already
    // cleared.
    public static class SettingTimerTask extends TimerTask {

        public GetSettingService getSettingService;
        public WeakReference<GetSettingService> getSettingServiceWeakReference;

        public SettingTimerTask(WeakReference<GetSettingService> weakReference) {


            this.getSettingServiceWeakReference = weakReference;
            if(Objects.isNotNull( this.getSettingServiceWeakReference)){

                try{
                    this.getSettingService = this.getSettingServiceWeakReference.get();

                }catch (Exception ignored){

                }

            }
        }

        @Override
        public void run() {

            if(Objects.isNotNull(getSettingService)){
                getSettingService.requestSetting();
            }
        }

    }

    @Override
    public boolean isCanUseNetWork() {
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }

    public GetSettingService() {
        timer = new Timer();
        getSettingServiceWeakReference = new WeakReference<>(this);
    }

    // If the key cannot be put, the error is logged and the object is still sent without it.
    private JSONObject composeBody() {

        JSONObject baseBody = new JSONObject();

        try {
            baseBody.put("_appkey", Global.getInstance().getAppKey());
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }

        return baseBody;
    }


    // Interval settings are in seconds and are converted to milliseconds. min and max default to
    // 30 minutes and 24 hours when they are zero or negative.
    private void startPolling() {
        long settingTime = Global.getInstance().getSettingInfo().settingInterval*1000L;
        long settingPolingMinRange = Global.getInstance().getSettingInfo().settingPolingMinRange;

        long min;
        if(settingPolingMinRange <= 0){
            min = HALF_HOUR_MILLISECOND;
        }else{
            min = settingPolingMinRange * 1000;
        }
        long max ;
        long settingPolingMaxRange = Global.getInstance().getSettingInfo().settingPolingMaxRange;
        if(settingPolingMaxRange <= 0){
            max = TWENTY_FOUR_HOUR_MILLISECOND;
        }else{
            max = settingPolingMaxRange * 1000;
        }
        // 将轮询间隔限制在[min, max]范围内
        if(settingTime < min){
            settingTime = min;
        }else if(settingTime > max){
            settingTime = max;
        }
        // Example with the defaults: settingInterval 60 gives 60000 ms, below the 1800000 ms
        // minimum, so the next request runs 30 minutes later. An interval of 0 also gives 30
        // minutes, and 100000 seconds is cut to 24 hours.
        if(Objects.isNotNull(timer)){
            timer.schedule(new SettingTimerTask(getSettingServiceWeakReference), settingTime);
        }
    }


    public void requestSetting() {
        JSONObject data = composeBody();
        Global.getInstance().getLogger().logError(TAG, "body:" + data);
        // A configured rule domain overrides the default settings URL.
        String domain = Global.getInstance().getSettingInfo().ruleDomain;
        String url;
        if(Objects.isNotEmpty(domain)){
            url = domain+"/rule/config/global/info";
        }else{
            url = DomainNameConfig.getSettingUrl();
        }
        // settingTimeout is in seconds, and 0 or less means 60000 ms.
        int settingTimeout = Global.getInstance().getSettingInfo().settingTimeout;
        SeRequest seRequest = SeRequest.create()
                .url(url)
                .timeout(settingTimeout>0?settingTimeout*1000:60000)
                .post(data.toString().replaceAll("\n", ""));
        if (Objects.isNull(seRequest)) {
            Global.getInstance().getLogger().logError(TAG, "get setting request is null");
            return;
        }
        SeHttpClient.getInstance().enqueue(seRequest, new SeCallBack() {

            @Override
            public void onFailed(SeRequest request, SeResponse response) {
                // Transport failures schedule the next request like any other outcome, with no
                // faster retry.
                startPolling();
            }

            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                if (Objects.isNull(response)) {
                    Global.getInstance().getLogger().logError(TAG, "http response is null");
                    startPolling();
                    return;
                }
                try {
                    SeResponseBody seResponseBody = response.body();
                    if (Objects.isNull(seResponseBody)) {
                        startPolling();
                        return;
                    }
                    String json = seResponseBody.string();
                    if (Objects.isEmpty(json)) {
                        startPolling();
                        return;
                    }

                    Global.getInstance().getLogger().logDebug(TAG, "get setting response------:" + json);

                    JSONObject dataJson;
                    try {
                        dataJson = new JSONObject(json);
                        // The top-level object is replaced by its data member. A missing or
                        // non-object data value gives null and only reschedules.
                        dataJson = dataJson.optJSONObject("data");
                        if(Objects.isNull(dataJson)){
                            startPolling();
                            return;
                        }
                        // The data is stored before setSettingInfo runs, and startPolling runs
                        // after it, so the next interval is read from the settings as they stand
                        // at that point.
                        SPUtils.putString("setting_data",dataJson.toString());
                        SettingUtil.setSettingInfo();
                        startPolling();

                    } catch (JSONException e) {
                        Global.getInstance().getLogger().logError(e);
                        startPolling();
                        return;
                    }



                } catch (Exception e) {
                    // Any other exception is logged and still reschedules.
                    Global.getInstance().getLogger().logError(e);
                    startPolling();
                }
            }

        });
    }

}
