/*
 * Drives the SDK's public tracking calls end to end and checks what the receiver accepts. Each
 * test gets the shared manager from sdk(), which starts the SDK once per class with bulk size 2
 * and waits for its _appStart. A test then tracks events and calls flush with the name of the last
 * one tracked, so everything stored before it is sent. Last, event polls the receiver until an
 * accepted event matches a name and a key/value pair. The SDK, the receiver and the database are
 * static, process-wide state, so tests pick values that no other test uses.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.SdkFixture.await;
import static com.reyun.solar.engine.SdkFixture.start;
import static com.reyun.solar.engine.SdkFixture.storedRows;

import android.app.Activity;
import android.widget.Button;

import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdClickFirstEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAppAttrFirstEventModel;
import com.reyun.solar.engine.infos.SEAppClickModel;
import com.reyun.solar.engine.infos.SEAppImpFirstEventModel;
import com.reyun.solar.engine.infos.SEAppLoginFirstEventModel;
import com.reyun.solar.engine.infos.SEAppOrderFirstEventModel;
import com.reyun.solar.engine.infos.SEAppPurFirstEventModel;
import com.reyun.solar.engine.infos.SEAppReEngagementModel;
import com.reyun.solar.engine.infos.SEAppRegisterFirstEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SECustomFirstEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.infos.SEViewScreenModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.receiver.ReceiverStandIn;

/**
 * Each event kind, timer, user-property operation and send trigger, as the app calls them, seen at
 * the receiver stand-in. Bulk size 2; polling far off, so it sends nothing here.
 */
@RunWith(RobolectricTestRunner.class)
public class EventKindsTest {

    /**
     * Stays null until the first sdk() call; its nullness is the guard that keeps the SDK from
     * being started twice.
     */
    static ReceiverStandIn receiver;

    static SolarEngineManager sdk() throws Exception {
        if (receiver == null) {
            // Bulk size 2 makes the SDK send as soon as two events are stored, and the 600 polling
            // interval keeps timed sends from happening during a test.
            start(new JSONObject().put("flushBulkSize", 2).put("eventPollingInterval", 600),
                    new SolarEngineConfig.Builder().build(), null);
            receiver = SdkFixture.receiver;
            // Waiting for _appStart lets the start-up events go through before any test tracks or
            // counts its own.
            assertNotNull(receiver.awaitEvent("_appStart", 10_000));
        }
        return SolarEngineManager.getInstance();
    }

    /** Sends what is stored once the director has stored (or the bulk size sent) the last event tracked. */
    static void flush(String lastEvent) throws Exception {
        // Either condition will do: with bulk size 2 the last event may already have been sent
        // together with the one before it, leaving no row behind. A timeout of 0 checks the
        // receiver without waiting.
        await(() -> storedRows(lastEvent) > 0 || SdkFixture.receiver.awaitEvent(lastEvent, 0) != null);
        SolarEngineManager.getInstance().reportEventImmediately();
    }

    /** The accepted event of that name whose properties (or top level) hold key = value. */
    static JSONObject event(String name, String key, Object value) throws Exception {
        // A one-element array lets the lambda hand its match back, since a lambda can't assign to
        // a local variable.
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            for (JSONObject e : SdkFixture.receiver.events()) {
                // The key is looked up in properties first and at the top level otherwise, which
                // covers ids such as _account_id.
                Object v = e.getJSONObject("properties").has(key) ? e.getJSONObject("properties").get(key) : e.opt(key);
                // Both sides are compared as text, so 9.99, 7, true and a JSONArray (as "[\"a\"]")
                // match whatever JSON type they arrived as. When several events match, the loop
                // keeps the last one.
                if (e.getString("_event_name").equals(name) && String.valueOf(value).equals(String.valueOf(v))) {
                    found[0] = e;
                }
            }
            // await retries this every 10 ms and fails with "timed out" after 10 s, so a missing
            // event fails the test.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void eachEventKindReachesTheReceiverWithItsPayload() throws Exception {
        SolarEngineManager sdk = sdk();
        JSONObject custom = new JSONObject().put("k", "v");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Button button = new Button(activity);
        button.setText("Buy");
        // The custom JSON goes into custom_properties rather than properties, as the assertions on
        // imp show.
        sdk.trackAdImpression(new SEAdImpEventModel("net", "med", 1, "app", "ad", 2.5, "USD", true, custom));
        sdk.trackPurchase(new SEPurchaseEventModel("o1", 9.99, "USD", "card", "p1", "gem", 1, 1, "", null));
        sdk.trackAppRegister(new SERegisterEventModel("mail", "ok", null));
        sdk.trackAppLogin(new SELoginEventModel("phone", "ok", null));
        sdk.trackOrder(new SEOrderEventModel("o2", 5.5, "EUR", "card", "paid", null));
        sdk.trackAdClick(new SEAdClickEventModel("net", "med", 2, "ad-c", null));
        sdk.trackAttr(new SEAttrEventModel("an", "sc", "aa", "aan", "c1", "cn", "of", "ofn", "cr", "crn", "ap", null));
        // The button's text "Buy" is expected as _element_content of an _appViewClick, and the
        // activity's class name as _page_name.
        sdk.trackAppClick(new SEAppClickModel(button, null));
        sdk.trackAppViewScreen(new SEViewScreenModel(activity, null));
        sdk.trackAppReEngagement(new SEAppReEngagementModel(custom));
        sdk.trackABtestShunt("exp", "grp", 7);
        flush("_appABTestShunt");

        JSONObject imp = event("_appImp", "_ad_id", "ad");
        assertEquals("USD", imp.getJSONObject("properties").getString("_currency_type"));
        assertEquals(2.5, imp.getJSONObject("properties").getDouble("_ad_ecpm"), 0);
        assertEquals("v", imp.getJSONObject("custom_properties").getString("k"));
        event("_appPur", "_pay_amount", 9.99);
        event("_appReg", "_reg_type", "mail");
        event("_appLogin", "_login_type", "phone");
        event("_appOrder", "_pay_amount", 5.5);
        // An ad click is reported under _appClick and found by its _ad_id, which sets it apart
        // from the view click above.
        event("_appClick", "_ad_id", "ad-c");
        event("_appAttr", "_adcampaign_id", "c1");
        event("_appViewClick", "_element_content", "Buy");
        event("_appViewScreen", "_page_name", "android.app.Activity");
        // The re-engagement event is picked by its _event_type and must carry the same custom JSON
        // as the ad impression.
        assertEquals("v", event("_appReEngagement", "_event_type", 11).getJSONObject("custom_properties").get("k"));
        event("_appABTestShunt", "_sdk_exp_vid", 7);
        // Any malformed event would show up as a rejection, even when every lookup above finds its
        // match.
        assertEquals(0, receiver.rejectedCount());
    }

    @Test
    public void firstEventsCarryTheirCheckId() throws Exception {
        SolarEngineManager sdk = sdk();
        SEBaseFirstEventModel[] models = {new SEAppImpFirstEventModel(), new SEAppPurFirstEventModel(),
                new SEAppOrderFirstEventModel(), new SEAppLoginFirstEventModel(), new SEAppRegisterFirstEventModel(),
                new SEAdClickFirstEventModel(), new SEAppAttrFirstEventModel(), new SECustomFirstEventModel()};
        ((SECustomFirstEventModel) models[7]).setEventName("first_custom");
        // Names are read by the same index as models, so the two arrays must stay in the same
        // order.
        String[] names = {"_appImp", "_appPur", "_appOrder", "_appLogin", "_appReg", "_appClick", "_appAttr", "first_custom"};
        for (int i = 0; i < models.length; i++) {
            models[i].setCheckId("check-" + i);
            sdk.trackFirstEvent(models[i]);
        }
        flush("first_custom");
        for (int i = 0; i < models.length; i++) {
            assertNotNull(event(names[i], "_first_event_check_id", "check-" + i));
        }
    }

    @Test
    public void timerEventsCarryTheTimeBetweenStartAndFinish() throws Exception {
        SolarEngineManager sdk = sdk();
        TrackEvent created = sdk.createTimerEvent("timed", null);
        sdk.eventStart("level");
        Thread.sleep(1000);
        // The real sleep and the advance of Robolectric's clock each add 1 s, so the duration
        // reaches 1000 ms whichever clock the SDK reads.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        sdk.trackTimerEvent(created);
        sdk.eventFinish("level", new JSONObject().put("k", 1));
        // Finishing a name that was never started still yields an event; its duration is expected
        // below 1000.
        sdk.eventFinish("never_started", null);
        flush("never_started");
        assertTrue(event("timed", "_event_type", 12).getJSONObject("properties").getLong("_duration") >= 1000);
        assertTrue(event("level", "_event_type", 12).getJSONObject("properties").getLong("_duration") >= 1000);
        assertTrue(event("never_started", "_event_type", 12).getJSONObject("properties").getLong("_duration") < 1000);
    }

    @Test
    public void userPropertyOperationsReachTheReceiver() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.userInit(new JSONObject().put("vip", true));
        sdk.userUpdate(new JSONObject().put("lvl", 2));
        sdk.userAdd(new JSONObject().put("coins", 5));
        sdk.userAppend(new JSONObject().put("tags", new JSONArray().put("a")));
        // Unsetting "a" and "b" sends both keys with empty-string values, as the userUnset
        // assertions expect.
        sdk.userUnset("a", "b");
        // The two delete types become two events, userDeleteByAccountId and userDeleteByVisitorId.
        sdk.userDelete(SEUserDeleteType.DELETE_BY_ACCOUNTID);
        sdk.userDelete(SEUserDeleteType.DELETE_BY_VISITORID);
        flush("userDeleteByVisitorId");
        event("userInit", "vip", true);
        event("userUpdate", "lvl", 2);
        event("userAdd", "coins", 5);
        event("userAppend", "tags", "[\"a\"]");
        JSONObject unset = event("userUnset", "a", "");
        assertEquals("", unset.getJSONObject("properties").getString("b"));
        event("userDeleteByAccountId", "_event_type", 14);
        event("userDeleteByVisitorId", "_event_type", 14);
    }

    @Test
    public void immediateKindsAreSentWithoutFlushOthersAtTheBulkSize() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.trackAppLogin("immediate", "ok", null);
        // No flush is called before this lookup, so the login has to be sent on its own.
        event("_appLogin", "_login_type", "immediate");

        // An empty table means that the next two stored rows, and so the bulk-size send, come only
        // from bulk_1 and bulk_2.
        await(() -> SeDbManager.getInstance().countAll() == 0);
        sdk.track("bulk_1", null);
        await(() -> storedRows("bulk_1") == 1);
        // Gives the SDK time to send; with one row stored it is expected to send nothing.
        Thread.sleep(500);
        assertNull(receiver.awaitEvent("bulk_1", 0));
        // The second row brings the count to the bulk size of 2, which sends both events.
        sdk.track("bulk_2", null);
        assertNotNull(receiver.awaitEvent("bulk_1", 10_000));
        assertNotNull(receiver.awaitEvent("bulk_2", 10_000));
    }

    @Test
    public void invalidModelIsRefusedBeforeItIsTracked() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.trackPurchase(null);
        sdk.trackAppClick((SEAppClickModel) null);
        sdk.track((SECustomEventModel) null);
        sdk.track("after_refused", null);
        flush("after_refused");
        assertNotNull(receiver.awaitEvent("after_refused", 10_000));
    }
}
