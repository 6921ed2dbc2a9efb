/*
 * Calls the bridge's static utilities the way the host does, passing each argument as JSON text,
 * against a ReceiverStandIn under Robolectric. The settings go to shared preferences and the clock
 * is advanced before initialize. The attribution and deep-link callbacks are then set through
 * AttributionUtil and DeeplinkUtil after initialize. Each bridge call follows a call(...) line,
 * which only prints the entry name and argument. A timer event is created, held 500 ms and sent by
 * its returned text. A deep link is opened through SolarEngineManager, and reportEventImmediately
 * asks for a send. The test waits for attribution and for "userUnset" before listing what the
 * receiver accepted and refused.
 */
package com.reyun.solar.engine.unity.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.unity.bridge.util.AttributionUtil;
import com.reyun.solar.engine.unity.bridge.util.DeeplinkUtil;
import com.reyun.solar.engine.unity.bridge.util.SetPropertiesUtil;
import com.reyun.solar.engine.unity.bridge.util.TrackUtil;
import com.reyun.solar.engine.unity.bridge.util.UserUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONArray;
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
 * Does the Unity host's part for the analytics SDK's Unity bridge: starts the SDK against the
 * receiver stand-in, then calls the bridge's static entry points with JSON text, as Unity does, and
 * prints what the receiver accepted and what the attribution and deep-link callbacks delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeHostExample {

    @Test
    public void callTheBridgeAsUnityDoes() throws Exception {
        String appKey = "example-app-key";
        ReceiverStandIn receiver = new ReceiverStandIn(appKey, new JSONObject()).start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK's settings, as a settings reply stored them: they point it at the stand-in.
        activity.getApplicationContext().getSharedPreferences(SPUtils.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("setting_data", receiver.settingData().toString()).commit();
        // The device has been up for a while, as a real one has.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        // Starts the SDK with a default config, so no listener goes through the config here.
        SolarEngineManager.getInstance().initialize(activity, appKey, new SolarEngineConfig.Builder().build());
        System.out.println("initialized with receiver " + receiver.url());

        // One count, released by the attribution callback whatever its code.
        CountDownLatch attributed = new CountDownLatch(1);
        // Set after initialize, through the bridge utility rather than the SDK config.
        AttributionUtil.setAttributionDataCallback((code, data) -> {
            System.out.println("attribution callback: code " + code + ", data " + data);
            attributed.countDown();
        });
        DeeplinkUtil.setDeepLinkCallBack((code, data) ->
                System.out.println("deep-link callback: code " + code + ", data " + data));

        // The impression, purchase and first-event arguments are built as JSON objects and turned
        // into text, because the bridge entry points take strings.
        String impression = new JSONObject().put("_ad_platform", "admob").put("_mediation_platform", "max")
                .put("_ad_type", 1).put("_ad_appid", "app-1").put("_ad_id", "ad-1").put("_ad_ecpm", 2.5)
                .put("_currency_type", "USD").put("_is_rendered", true).toString();
        String purchase = new JSONObject().put("_order_id", "order-1").put("_pay_amount", 9.99)
                .put("_currency_type", "USD").put("_pay_type", "card").put("_product_id", "gems")
                .put("_product_name", "Gems").put("_product_num", 1).put("_pay_status", 1).toString();
        // _event_type "_appReg" with check id "reg-1". The listing at the end prints
        // _first_event_check_id for any accepted event that has it.
        String firstEvent = new JSONObject().put("_event_type", "_appReg").put("_first_event_check_id", "reg-1")
                .put("_reg_type", "email").put("_status", "success").toString();
        String superProperties = new JSONObject().put("vip", true).put("server", "eu-1")
                .put("tags", new JSONArray().put("beta")).toString();
        // superProperties holds a boolean, a string and an array, all in one JSON text.
        call("setProperties", superProperties);
        // Unlike the other utilities, setProperties also takes the activity as its Context.
        SetPropertiesUtil.setProperties(activity, superProperties);
        String level = new JSONObject().put("level", 12).toString();
        // The printed argument joins the name and the JSON with a comma, while the real call below
        // passes them as two strings.
        call("sendCustomTrack", "level_up, " + level);
        TrackUtil.sendCustomTrack("level_up", level);
        call("sendAppPurchaseTrack", purchase);
        TrackUtil.sendAppPurchaseTrack(purchase);
        call("sendAppImpTrack", impression);
        TrackUtil.sendAppImpTrack(impression);
        // Returns the timer as text. That same text goes to sendTimerTrack after the 500 ms sleep,
        // so about 500 ms pass between creating and sending.
        String timer = TrackUtil.createTimerEvent("loading", new JSONObject().put("scene", "forest").toString());
        System.out.println("createTimerEvent returned " + timer);
        Thread.sleep(500);
        call("sendTimerTrack", timer);
        TrackUtil.sendTimerTrack(timer);
        call("sendFirstEventTrack", firstEvent);
        TrackUtil.sendFirstEventTrack(firstEvent);
        String rank = new JSONObject().put("rank", 3).toString();
        call("userUpdate", rank);
        UserUtil.userUpdate(rank);
        // The names to unset are one comma-separated string, not separate arguments.
        call("userUnset", "nickname,title");
        UserUtil.userUnset("nickname,title");
        String link = "app://open?se_from=urlscheme&sedp_link=shop&turl_id=42&promo=spring";
        System.out.println("host app opened " + link);
        // The deep link goes through SolarEngineManager with a parsed Uri, not through the bridge.
        // Its result comes to the DeeplinkUtil callback.
        SolarEngineManager.getInstance().appDeeplinkOpenURI(Uri.parse(link));
        Thread.sleep(1000);
        // Comes after the 1 s sleep, with every bridge call above already made.
        SolarEngineManager.getInstance().reportEventImmediately();

        // If attribution does not arrive within 20 s, || skips awaitEvent. Otherwise the test
        // waits up to 20 s more for "userUnset". Either way it only prints.
        if (!attributed.await(20, TimeUnit.SECONDS) || receiver.awaitEvent("userUnset", 20_000) == null) {
            System.out.println("not all results arrived");
        }
        // has keeps _first_event_check_id out of lines for events that do not carry it.
        for (JSONObject event : receiver.events()) {
            System.out.println("receiver accepted " + event.optString("_event_name") + ": properties="
                    + event.optJSONObject("properties") + " custom_properties=" + event.optJSONObject("custom_properties")
                    + (event.has("_first_event_check_id") ? " _first_event_check_id=" + event.optString("_first_event_check_id") : ""));
        }
        System.out.println("receiver refused " + receiver.rejectedCount() + " event(s)");
        receiver.stop();
    }

    /**
     * Only prints and calls nothing, so each real bridge call comes on the line after it.
     */
    private static void call(String entry, String argument) {
        System.out.println("Unity calls " + entry + "(" + argument + ")");
    }
}
