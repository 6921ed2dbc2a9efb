package com.reyun.solar.engine.utils.store;

import android.os.Build;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.region.lib.SolarEngineRegionPluginManager;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeEventDataUtil {

    public static final String TAG = "SolarEngineSDK.ComposeEventDataUtil";

    public static void composeEventData(JSONObject jsonObject, TrackEvent event){
        if (Objects.isNull(event)) {
            return;
        }
        try {
            DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
            int packageType = SolarEngineRegionPluginManager.getPackageType();
            if (event.getTrackEventType() == TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT
                    && event.getCustomEventName().equals("sdkRCRequestCost")
            ) {
                //sdkRCRequestCost 自定义事件使用固定的 appkey
                jsonObject.put("_appkey", packageType == 1 ? "YOUR_TRACKING_APP_KEY" : "YOUR_TRACKING_APP_KEY_SA");
            } else if (
                    event.getTrackEventType() == TrackEventType.TRACK_EVENT_TYPE_DELETE
                    && event.getCustomEventName().equals("_delete")
            ) {
                //_delete 事件使用固定的 appkey
                jsonObject.put("_appkey", packageType == 1 ? "YOUR_TRACKING_APP_KEY" : "YOUR_TRACKING_APP_KEY_SA");
            } else {
                jsonObject.put("_appkey",Global.getInstance().getAppKey());
            }
            jsonObject.put("_source_type","sdk");
            jsonObject.put("_account_id",Global.getInstance().getUserInfo().getAccountID());
            jsonObject.put("_visitor_id",Global.getInstance().getUserInfo().getVisitorID().replace("\\u0001",""));
            jsonObject.put("_session_id",Global.getInstance().getSessionId());
            jsonObject.put("_uuid", Global.getInstance().getDeviceInfo().getUUID());

            String gaId = SPUtils.getString("adid", "");
            if (Objects.isNotEmpty(gaId)){
                jsonObject.put("_gaid",gaId);
            }

            String androidId = SPUtils.getString("android_id");
            if (Objects.isNotEmpty(androidId)){
                jsonObject.put("_android_id",androidId);
            }

            String imei = deviceInfo.getImei();
            if (Objects.isNotEmpty(imei)){
                jsonObject.put("_imei",imei);
            }

            String imei2 = deviceInfo.getImei2();
            if (Objects.isNotEmpty(imei2)){
                jsonObject.put("_imei2",imei2);
            }

            String oaid = deviceInfo.getOaid();
            if (Objects.isNotEmpty(oaid)){
                jsonObject.put("_oaid",oaid);
            }

            String ua = SPUtils.getString("ua");
            jsonObject.put("_ua", ua);
        } catch (JSONException e) {
            RecordEventUtil.composeRecordLogEvent(20001,e.toString(),event,TAG,"composeEventData()",0);
            Global.getInstance().getLogger().logError(e);
            return;
        }
        try {
            Map<String, Object> distinctIdAndType = OsUtil.getDistinctIdAndType();
            String distinctId = (String) distinctIdAndType.get("distinctId");
            int distinctIdType = (int) distinctIdAndType.get("distinctIdType");
            if (Objects.isNotEmpty(distinctId)) {
                jsonObject.put("_distinct_id", distinctId.trim());
                jsonObject.put("_distinct_id_type", distinctIdType);
            }
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20005,e.toString(),event,TAG,"composeEventData()",0);
            Global.getInstance().getLogger().logError(e);
        }
        try {
            jsonObject.put("_build_id",String.valueOf(Build.ID));
            //事件触发时间
            jsonObject.put("_out", event.getTrackTime());

            jsonObject.put("_upt", OsUtil.getSystemStartupTime());
            jsonObject.put("_package_type", SolarEngineRegionPluginManager.getPackageType());
            String firstEventCheckId = event.getCheckId();
            if (Objects.isNotEmpty(firstEventCheckId)) {
                jsonObject.put("_first_event_check_id", firstEventCheckId);
            }
        } catch (JSONException e) {
            RecordEventUtil.composeRecordLogEvent(20001,e.toString(),event,TAG,"composeEventData()",0);
            Global.getInstance().getLogger().logError(e);
        }
    }
}
