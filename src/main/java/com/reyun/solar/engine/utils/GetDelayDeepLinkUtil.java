/*
 * Builds the JSON body and HMAC-MD5 signature for a delayed deep link request, using the global
 * app key and device info. Only the app key, when present, and the millisecond timestamp are
 * signed, in the form "_appkey=K&_ts=T"; with no app key the signed string is just "_ts=T". The
 * device identifiers are added to the body after signing, so they are not part of the signature.
 */
package com.reyun.solar.engine.utils;

import android.util.Pair;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.region.lib.SolarEngineRegionPluginManager;
import com.reyun.solar.engine.utils.store.SeSecurityUtils;

import org.json.JSONObject;

public class GetDelayDeepLinkUtil {

    public static Pair<JSONObject, String> composeBody() {
        JSONObject jsonObject = new JSONObject();
        StringBuilder signStr = new StringBuilder();
        String signature = "";
        try {
            DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
            // Returns null instead of a pair when device info is not ready, so callers must check
            // for null before reading the body or signature.
            if (Objects.isNull(deviceInfo)) {
                return null;
            }

            String appkey = Global.getInstance().getAppKey();
            if (Objects.isNotEmpty(appkey)) {
                jsonObject.put("_appkey", appkey);
                signStr.append("_appkey").append("=").append(appkey).append("&");
            }
            jsonObject.put("_package_type", SolarEngineRegionPluginManager.getPackageType());

            long ts = System.currentTimeMillis();
            jsonObject.put("_ts", String.valueOf(ts));
            signStr.append("_ts").append("=").append(ts);
            // The signature is taken here, before the device fields are added, so it covers only
            // the key/value pairs already appended to signStr.
            signature = SeSecurityUtils.getHmacMd5Str(signStr.toString(), SeSecurityUtils.getHmacKey());

            jsonObject.put("_gaid", deviceInfo.getAdid());
            jsonObject.put("_oaid", deviceInfo.getOaid());
            jsonObject.put("_ua", deviceInfo.getUa());
            jsonObject.put("_imei1", deviceInfo.getImei());
            jsonObject.put("_imei2", deviceInfo.getImei2());
            jsonObject.put("_android_id", deviceInfo.getAndroidId());
        } catch (Exception e) {
            // On any exception the JSON built so far is still returned, and the signature stays
            // empty if the failure came before signing.
            Global.getInstance().getLogger().logError(e);
        }

        return new Pair<>(jsonObject, signature);
    }
}
