/*
 * Assorted helpers for the event pipeline: unset-key JSON, the impression-created diagnostic,
 * attribution checks, DNS timing, activity titles, connectivity checks and request headers.
 * createTcpEventRequestHeader builds on createEventRequestHeader, turning each header field into a
 * JSON key and dropping empty ones through emptyToNull. NetworkUtils also relies on checkInternet
 * for its connection tests.
 */
package com.reyun.solar.engine.utils.store;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.SeSdkSource;
import com.reyun.solar.engine.SolarEngineVersion;
import com.reyun.solar.engine.net.EventHeaderInfo;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.utils.Objects;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

    public static final String TAG = "SolarEngineSDK.Util";

    /**
     * The user-property keys to unset, as an object holding each key.
     */
    public static JSONObject alterableStringToJson(String... keys) {
        JSONObject json = new JSONObject();
        // A null array or empty keys yield no entries, and repeated keys collapse into one.
        if (Objects.isNotNull(keys)) {
            for (String key : keys) {
                if (Objects.isNotEmpty(key)) {
                    try {
                        json.put(key, "");
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return json;
    }

    /**
     * Records the creation of an ad impression event (code 20025) before it is queued.
     */
    public static void sendAppImpCreate(TrackEvent trackEvent) {
        // The count is 0, and the event's custom name is stored under _event.
        RecordEventUtil.composeRecordLogEvent(20025, "_appImp created", trackEvent, TAG, "sendAppImpCreate()", 0);
    }

    /**
     * The attribution data when it is usable (a non-empty object), else null.
     */
    public static JSONObject analysisAttrResult(JSONObject attribution) {
        // The same object is returned, not a copy, so later changes by the caller reach the
        // original.
        return Objects.isNull(attribution) || attribution.length() == 0 ? null : attribution;
    }

    /**
     * Resolves the host and returns the time since startElapsed, in ms.
     */
    public static long getDnsTime(String host, long startElapsed) {
        try {
            // Blocks until the lookup ends. A failed lookup is only logged, so the result measures
            // the attempt either way: started at 1000 ms and ended at 1250 ms gives 250.
            InetAddress.getByName(host);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "dns failed: " + host);
        }
        return SystemClock.elapsedRealtime() - startElapsed;
    }

    public static String getActivityTitle(Activity activity) {
        CharSequence title = Objects.isNull(activity) ? null : activity.getTitle();
        return Objects.isNull(title) ? "" : title.toString();
    }

    public static boolean checkInternet(Context context) {
        if (Objects.isNull(context)) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = Objects.isNull(connectivityManager) ? null : connectivityManager.getActiveNetworkInfo();
        // An active network that reports itself connected is required; a null context, service or
        // network gives false.
        return Objects.isNotNull(networkInfo) && networkInfo.isConnected();
    }

    public static EventHeaderInfo createEventRequestHeader() {
        EventHeaderInfo headerInfo = new EventHeaderInfo();
        headerInfo.appKey = Global.getInstance().getAppKey();
        headerInfo.libVersion = SolarEngineVersion.VERSION_NAME;
        SeSdkSource seSdkSource = Global.getInstance().getSeSdkSource();
        // Without an SDK source, sdkType and subLibVersion keep EventHeaderInfo's defaults.
        if (Objects.isNotNull(seSdkSource)) {
            headerInfo.sdkType = seSdkSource.sdkType;
            headerInfo.subLibVersion = seSdkSource.subLibVersion;
        }
        return headerInfo;
    }

    /**
     * The same headers for the TCP envelope; empty ones are left out.
     */
    public static JSONObject createTcpEventRequestHeader() {
        EventHeaderInfo headerInfo = createEventRequestHeader();
        JSONObject header = new JSONObject();
        // payload drops null values, so an empty header field leaves its key out instead of
        // sending "".
        Objects.merge(header, Objects.payload("_appkey", emptyToNull(headerInfo.appKey),
                "_lib_version", emptyToNull(headerInfo.libVersion), "_sdk_type", emptyToNull(headerInfo.sdkType),
                "_sub_lib_version", emptyToNull(headerInfo.subLibVersion)));
        return header;
    }

    private static String emptyToNull(String value) {
        return Objects.isEmpty(value) ? null : value;
    }
}
