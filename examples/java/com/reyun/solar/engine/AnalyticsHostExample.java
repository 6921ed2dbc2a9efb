package com.reyun.solar.engine;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.receiver.ReceiverStandIn;

/**
 * Does the Unity host's part for the analytics SDK: points it at the receiver stand-in, starts it
 * with an attribution listener, opens a deep link, tracks one custom event, sends it and prints
 * what the receiver accepted and what the SDK called back.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHostExample {

    @Test
    public void trackLevelUp() throws Exception {
        String appKey = "example-app-key";
        ReceiverStandIn receiver = new ReceiverStandIn(appKey, new JSONObject()).start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK's settings, as a settings reply stored them: they point it at the stand-in.
        activity.getApplicationContext().getSharedPreferences(SPUtils.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("setting_data", receiver.settingData().toString()).commit();
        // The device has been up for a while, as a real one has.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));

        CountDownLatch attributed = new CountDownLatch(1);
        SolarEngineConfig config = new SolarEngineConfig.Builder().build();
        config.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionSuccess(JSONObject attribution) {
                System.out.println("attribution: " + attribution);
                attributed.countDown();
            }

            @Override
            public void onAttributionFail(int code) {
                System.out.println("attribution failed: " + code);
                attributed.countDown();
            }
        });
        SolarEngineManager.getInstance().setDeepLinkCallback((code, info) ->
                System.out.println("deep link callback: code " + code + ", " + info));
        SolarEngineManager.getInstance().initialize(activity, appKey, config);
        System.out.println("initialized with receiver " + receiver.url());

        Uri link = Uri.parse("mygame://open?se_from=urlscheme&sedp_link=summer_sale&turl_id=t-7&level=3");
        System.out.println("opening deep link " + link);
        SolarEngineManager.getInstance().appDeeplinkOpenURI(link);

        JSONObject props = new JSONObject().put("level", 12).put("hero", "archer");
        SolarEngineManager.getInstance().track("level_up", props);
        System.out.println("tracked level_up " + props);
        Thread.sleep(1000);
        SolarEngineManager.getInstance().reportEventImmediately();

        if (receiver.awaitEvent("level_up", 40_000) == null) {
            System.out.println("level_up was not accepted");
        }
        attributed.await(15, TimeUnit.SECONDS);
        System.out.println("getAttribution() = " + SolarEngineManager.getInstance().getAttribution());
        for (JSONObject event : receiver.events()) {
            System.out.println("receiver accepted " + event.optString("_event_name") + ": properties="
                    + event.optJSONObject("properties") + " custom_properties=" + event.optJSONObject("custom_properties"));
        }
        System.out.println("receiver refused " + receiver.rejectedCount() + " event(s)");
        receiver.stop();
    }
}
