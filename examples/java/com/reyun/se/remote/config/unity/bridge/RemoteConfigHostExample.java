/*
 * Exercises the remote-config bridge under Robolectric. A ReceiverStandIn is started first, and
 * its settingData is written into the SDK's shared preferences under "setting_data" before
 * initialize. Remote config is enabled in the config passed to initialize. Defaults and user
 * properties are then set through UnityAndroidSeRemoteConfigManager. Synchronous fetches follow,
 * with and without a fallback value, then two asynchronous fetches whose callbacks count down a
 * latch. Last, the test waits for the install event at the receiver and for the attribution
 * callback, then stops the receiver.
 */
package com.reyun.se.remote.config.unity.bridge;

import android.app.Activity;
import android.content.Context;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.receiver.ReceiverStandIn;

/**
 * Does the Unity host's part for remote config: starts the SDK with remote config enabled (its
 * settings point it at the receiver stand-in), then sets defaults and user properties and fetches
 * values through UnityAndroidSeRemoteConfigManager, printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHostExample {

    @Test
    public void setAndFetchRemoteConfig() throws Exception {
        String appKey = "example-app-key";
        // The receiver gets the same app key that initialize uses, and an empty JSON object. start
        // returns the receiver, so it can be kept in one expression.
        ReceiverStandIn receiver = new ReceiverStandIn(appKey, new JSONObject()).start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so the settings are in the preferences file before
        // initialize runs. apply would write in the background.
        activity.getApplicationContext().getSharedPreferences(SPUtils.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("setting_data", receiver.settingData().toString()).commit();
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.setEnable(true);
        // The config keeps the RemoteConfig with enable set to true.
        SolarEngineConfig config = new SolarEngineConfig.Builder().withRemoteConfig(remoteConfig).build();
        // One count, released by either listener method, so the later await ends on success and
        // failure alike.
        CountDownLatch attributed = new CountDownLatch(1);
        config.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionSuccess(JSONObject attribution) {
                attributed.countDown();
            }

            @Override
            public void onAttributionFail(int code) {
                attributed.countDown();
            }
        });
        // The listener travels inside config, so it has to be set on config before this call.
        SolarEngineManager.getInstance().initialize(activity, appKey, config);
        System.out.println("initialized with remote config enabled");

        // Each default has a name, a numeric type and a value. Type 2 goes with a number, 1 with a
        // string, 3 with a boolean and 4 with a JSON object.
        JSONArray defaults = new JSONArray()
                .put(new JSONObject().put("name", "coins").put("type", 2).put("value", 100))
                .put(new JSONObject().put("name", "title").put("type", 1).put("value", "Welcome"))
                .put(new JSONObject().put("name", "sale").put("type", 3).put("value", true))
                .put(new JSONObject().put("name", "shop").put("type", 4).put("value", new JSONObject().put("slots", 6)));
        // The bridge takes the defaults as JSON text, so the array is passed through toString.
        UnityAndroidSeRemoteConfigManager.setRemoteDefaultConfig(defaults.toString());
        System.out.println("setRemoteDefaultConfig " + defaults);
        String userProperties = new JSONObject().put("vip", true).toString();
        // User properties are also passed as JSON text, here {"vip":true}.
        UnityAndroidSeRemoteConfigManager.setRemoteConfigUserProperties(userProperties);
        System.out.println("setRemoteConfigUserProperties " + userProperties);

        // Key only, with no fallback given.
        System.out.println("fastFetchRemoteConfig(\"coins\") = " + UnityAndroidSeRemoteConfigManager.fastFetchRemoteConfig("coins"));
        // The same kind of fetch with "Hello" passed as the fallback, for a key that is among the
        // defaults.
        System.out.println("fastFetchRemoteConfig(\"title\", \"Hello\") = "
                + UnityAndroidSeRemoteConfigManager.fastFetchRemoteConfig("title", "Hello"));
        // "missing" is not among the defaults, so this prints what comes back for an unknown key
        // when a fallback is given.
        System.out.println("fastFetchRemoteConfig(\"missing\", \"Hello\") = "
                + UnityAndroidSeRemoteConfigManager.fastFetchRemoteConfig("missing", "Hello"));
        // The no-argument form asks for all values at once.
        System.out.println("fastFetchRemoteConfig() = " + UnityAndroidSeRemoteConfigManager.fastFetchRemoteConfig());

        // Two counts, one for each asynchronous fetch below. Each callback releases one whatever
        // its result.
        CountDownLatch answers = new CountDownLatch(2);
        UnityAndroidSeRemoteConfigManager.asyncFetchRemoteConfig("shop", result -> {
            System.out.println("asyncFetchRemoteConfig(\"shop\") = " + result);
            answers.countDown();
        });
        UnityAndroidSeRemoteConfigManager.asyncFetchRemoteConfig(result -> {
            System.out.println("asyncFetchRemoteConfig() = " + result);
            answers.countDown();
        });
        // await returns false if either callback has not run within 10 s. The test then only
        // prints and goes on.
        if (!answers.await(10, TimeUnit.SECONDS)) {
            System.out.println("an async fetch did not answer");
        }
        // The SDK's first upload, of the install event, and its attribution request (2 s after the start) end
        // before the receiver stops
        if (receiver.awaitEvent("_appInstall", 10_000) == null || !attributed.await(15, TimeUnit.SECONDS)) {
            // Reached when awaitEvent returns null within 10 s, or the attribution latch is not
            // released within 15 s. Because of the ||, the second wait is skipped when the event
            // did not arrive.
            System.out.println("the install event or the attribution did not arrive");
        }
        // Runs after both waits, so the receiver stays up for the uploads they wait on.
        receiver.stop();
    }
}
