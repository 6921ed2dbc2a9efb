/*
 * Forwards user-property operations from the Unity bridge to SolarEngineManager. Four methods
 * parse a JSON object string and pass it to userUpdate, userInit, userAdd or userAppend. Each logs
 * and skips input that is empty or fails to parse. userUnset instead takes a comma-separated list
 * of keys.
 */
package com.reyun.solar.engine.unity.bridge.util;

import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.SolarEngineManager;

import org.json.JSONObject;

public final class UserUtil {

    private static final String TAG = "SEU.UserUtil";

    private UserUtil(){
    }

    /**
     * Passes the whole parsed object; malformed JSON is logged and nothing is sent.
     */
    public static void userUpdate(String properties){
        if (TextUtils.isEmpty(properties)) {
            Log.e(TAG ,"properties can not be empty");
            return;
        }

        try {
            JSONObject property = new JSONObject(properties);
            SolarEngineManager.getInstance().userUpdate(property);
        } catch (Exception e) {
            Log.e(TAG ,"sendUserUpdateTrack failed , see the details : " + e.toString());
        }
    }

    public static void userInit(String properties){
        if (TextUtils.isEmpty(properties)) {
            Log.e(TAG ,"properties can not be empty");
            return;
        }

        try {
            JSONObject property = new JSONObject(properties);
            SolarEngineManager.getInstance().userInit(property);
        } catch (Exception e) {
            Log.e(TAG ,"sendUserInitTrack failed , see the details : " + e.toString());
        }
    }

    public static void userAdd(String properties) {
        if (TextUtils.isEmpty(properties)) {
            Log.e(TAG ,"properties can not be empty");
            return;
        }

        try {
            JSONObject property = new JSONObject(properties);
            SolarEngineManager.getInstance().userAdd(property);
        } catch (Exception e) {
            Log.e(TAG ,"sendUserAddTrack failed , see the details : " + e.toString());
        }
    }

    public static void userAppend(String properties){
        if (TextUtils.isEmpty(properties)) {
            Log.e(TAG ,"properties can not be empty");
            return;
        }

        try {
            JSONObject property = new JSONObject(properties);
            SolarEngineManager.getInstance().userAppend(property);
        } catch (Exception e) {
            Log.e(TAG ,"sendUserAppendTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Takes key names separated by commas, not JSON. No trimming is done, so "a, b" yields the
     * keys "a" and " b".
     */
    public static void userUnset(String keys) {
        if (TextUtils.isEmpty(keys)) {
            Log.e(TAG ,"useunset keys must no be null");
            return;
        }

        // A single key uses the String overload. Otherwise String.split gives an array: "a,b,"
        // becomes ["a","b"] because trailing empty parts are dropped, while ",a" becomes ["",
        // "a"].
        if(!keys.contains(",")){
            SolarEngineManager.getInstance().userUnset(keys);
        } else {
            SolarEngineManager.getInstance().userUnset(keys.split(","));
        }
    }

}
