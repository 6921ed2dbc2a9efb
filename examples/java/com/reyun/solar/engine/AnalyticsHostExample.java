/*
 * Runs the analytics SDK against a ReceiverStandIn under Robolectric and prints what the receiver
 * got. Before initialize, the receiver's settings are written to shared preferences, the shadow
 * clock is advanced, and the attribution listener and deep-link callback are registered. After
 * start, a deep link is opened and one event of each tracking kind is recorded, ending with
 * userDelete, and reportEventImmediately asks for a send. The test then waits up to 40 s for the
 * event named "userDeleteByVisitorId" and up to 15 s for attribution. It lists each accepted event
 * and the refused count.
 */
package com.reyun.solar.engine;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Button;

import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAppReEngagementModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SECustomFirstEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;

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
 * Does the Unity host's part for the analytics SDK: points it at the receiver stand-in, starts it
 * with an attribution listener, opens a deep link, tracks one event of each kind, sends them and
 * prints what the receiver accepted and what the SDK called back.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHostExample {

    @Test
    public void trackOneEventOfEachKind() throws Exception {
        String appKey = "example-app-key";
        // The receiver gets the same app key that initialize uses.
        ReceiverStandIn receiver = new ReceiverStandIn(appKey, new JSONObject()).start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK's settings, as a settings reply stored them: they point it at the stand-in.
        activity.getApplicationContext().getSharedPreferences(SPUtils.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("setting_data", receiver.settingData().toString()).commit();
        // The device has been up for a while, as a real one has.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));

        // One count, released by either outcome of attribution.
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
        // Registered before initialize and before the link below is opened. Whatever the SDK
        // reports for the link is printed here.
        SolarEngineManager.getInstance().setDeepLinkCallback((code, info) ->
                System.out.println("deep link callback: code " + code + ", " + info));
        // Reads the settings committed above and the listener held in config.
        SolarEngineManager.getInstance().initialize(activity, appKey, config);
        System.out.println("initialized with receiver " + receiver.url());

        SolarEngineManager se = SolarEngineManager.getInstance();
        // The query carries se_from, sedp_link and turl_id, plus an extra level parameter.
        Uri link = Uri.parse("mygame://open?se_from=urlscheme&sedp_link=summer_sale&turl_id=t-7&level=3");
        System.out.println("opening deep link " + link);
        se.appDeeplinkOpenURI(link);

        // The activity is passed as the Context.
        se.setSuperProperties(activity, "vip", true);
        // Sets the account id "player-1" before the tracking calls that follow.
        se.login("player-1");
        JSONObject props = new JSONObject().put("level", 12).put("hero", "archer");
        se.track("level_up", props);
        se.trackAdImpression(new SEAdImpEventModel("admob", "max", 1, "app-1", "ad-1", 2.5, "USD", true, null));
        se.trackPurchase(new SEPurchaseEventModel("order-1", 9.99, "USD", "card", "gems", "Gems", 1, 1, "", null));
        se.trackAppRegister(new SERegisterEventModel("email", "success", null));
        se.trackAppLogin(new SELoginEventModel("email", "success", null));
        se.trackOrder(new SEOrderEventModel("order-1", 9.99, "USD", "card", "paid", null));
        se.trackAdClick(new SEAdClickEventModel("admob", "max", 1, "ad-1", null));
        se.trackAttr(new SEAttrEventModel("net", "sub", "acc", "Account", "camp", "Campaign", "offer", "Offer",
                "creative", "Creative", "platform", null));
        // A Button created on the activity is the clicked view. It is never added to a layout.
        Button play = new Button(activity);
        play.setText("Play");
        se.trackAppClick(play, null);
        se.trackAppViewScreen(activity, null);
        se.trackAppReEngagement(new SEAppReEngagementModel(null));
        // Test name, group "B" and the number 3 are passed as they stand.
        se.trackABtestShunt("shop_layout", "B", 3);
        // The first event is identified by its name and the check id "first_open-1".
        SECustomFirstEventModel first = new SECustomFirstEventModel();
        first.setEventName("first_open");
        first.setCheckId("first_open-1");
        se.trackFirstEvent(first);
        // createTimerEvent returns a TrackEvent that trackTimerEvent sends later. eventStart and
        // eventFinish time "battle" by name. The 1 s sleep falls between the start and the end of
        // both timers.
        TrackEvent loading = se.createTimerEvent("loading", null);
        se.eventStart("battle");
        Thread.sleep(1000);
        se.trackTimerEvent(loading);
        se.eventFinish("battle", null);
        se.userInit(new JSONObject().put("nickname", "ace"));
        se.userUpdate(new JSONObject().put("rank", 3));
        se.userAdd(new JSONObject().put("coins", 50));
        se.userAppend(new JSONObject().put("badges", new JSONArray().put("gold")));
        // Takes property names as varargs. Here "nickname" was set by userInit above.
        se.userUnset("nickname", "title");
        se.userDelete(SEUserDeleteType.DELETE_BY_VISITORID);
        Thread.sleep(1000);
        // Called after all tracking, so every event above has been recorded before the send is
        // asked for.
        se.reportEventImmediately();

        // null means the event did not arrive within 40 s. The test only prints and carries on.
        if (receiver.awaitEvent("userDeleteByVisitorId", 40_000) == null) {
            System.out.println("not all events were accepted");
        }
        // The result of await is ignored. After 15 s the test goes on either way.
        attributed.await(15, TimeUnit.SECONDS);
        System.out.println("getAttribution() = " + SolarEngineManager.getInstance().getAttribution());
        // optString and optJSONObject return "" and null for absent keys, so a missing field
        // prints empty or as null.
        for (JSONObject event : receiver.events()) {
            System.out.println("receiver accepted " + event.optString("_event_name") + ": properties="
                    + event.optJSONObject("properties") + " custom_properties=" + event.optJSONObject("custom_properties"));
        }
        System.out.println("receiver refused " + receiver.rejectedCount() + " event(s)");
        // Stopped last, after every wait and listing.
        receiver.stop();
    }
}
