/*
 * Drives the Unity bridge's static entry points with JSON text. sdk() starts once with
 * flushBulkSize 2 and eventPollingInterval 600, sets the bridge callbacks, and waits for
 * _appStart. Each test calls entry points, then uses EventKindsTest's flush and event helpers to
 * send and find the resulting events by name and one field value. The callback queues capture what
 * the bridge would hand back to Unity as "code data" text.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.EventKindsTest.event;
import static com.reyun.solar.engine.EventKindsTest.flush;
import static com.reyun.solar.engine.SdkFixture.start;

import android.net.Uri;

import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.unity.bridge.util.AttributionUtil;
import com.reyun.solar.engine.unity.bridge.util.DeeplinkUtil;
import com.reyun.solar.engine.unity.bridge.util.SetPropertiesUtil;
import com.reyun.solar.engine.unity.bridge.util.TrackUtil;
import com.reyun.solar.engine.unity.bridge.util.UserUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Unity bridge's entry points as Unity calls them, with JSON text, against the receiver
 * stand-in. Unity sets its attribution and deep-link callbacks right after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    /**
     * Each entry is the code, a space, then the data, as the bridge passes them. A blocking queue
     * lets a test wait for the first one.
     */
    static final BlockingQueue<String> attribution = new LinkedBlockingQueue<>();
    static final BlockingQueue<String> deepLinks = new LinkedBlockingQueue<>();

    static void sdk() throws Exception {
        if (SdkFixture.receiver == null) {
            start(new JSONObject().put("flushBulkSize", 2).put("eventPollingInterval", 600),
                    new SolarEngineConfig.Builder().build(), null);
            // Set after start, as Unity does; the attribution test still receives the first
            // result.
            AttributionUtil.setAttributionDataCallback((code, data) -> attribution.add(code + " " + data));
            DeeplinkUtil.setDeepLinkCallBack((code, data) -> deepLinks.add(code + " " + data));
            assertNotNull(SdkFixture.receiver.awaitEvent("_appStart", 10_000));
        }
    }

    /** Unity's JSON text, written here with single quotes. */
    static String json(String text) {
        // Swaps every single quote for a double quote so the test JSON needs no escaping. As a
        // result, values written through it cannot contain apostrophes.
        return text.replace('\'', '"');
    }

    @Test
    public void eventEntriesSendTheirJsonAsEvents() throws Exception {
        sdk();
        // Each entry parses its JSON and tracks one event. The bridge keys such as _ad_ecpm become
        // event properties, and _customProperties becomes custom_properties.
        TrackUtil.sendAppImpTrack(json("{'_ad_platform':'p','_ad_type':1,'_ad_id':'ad1','_ad_ecpm':2.5,"
                + "'_currency_type':'USD','_customProperties':{'k':'v'}}"));
        TrackUtil.sendAppPurchaseTrack(json("{'_order_id':'o1','_pay_amount':9.5,'_product_num':2}"));
        TrackUtil.sendAppRegisterTrack(json("{'_reg_type':'mail','_status':'ok'}"));
        TrackUtil.sendAppLoginTrack(json("{'_login_type':'phone','_status':'ok'}"));
        TrackUtil.sendAppOrderTrack(json("{'_order_id':'o2','_pay_amount':5.5}"));
        TrackUtil.sendAppClickTrack(json("{'_ad_platform':'p','_ad_id':'ad-c','_ad_type':2}"));
        TrackUtil.sendAppAttrTrack(json("{'_adnetwork':'n','adCampaignId':'c1'}"));
        TrackUtil.sendCustomTrack("lvl_up", json("{'lvl':3}"));
        // The text "null" tracks the event with no custom properties.
        TrackUtil.sendCustomTrack("no_props", "null");
        // The first JSON lands in custom_properties and the second in the event's properties. That
        // is why the event is found by b.
        TrackUtil.sendCustomTrackWithPreEventData("with_pre", json("{'a':1}"), json("{'b':2}"));
        // with_pre is the last one tracked, so flushing up to it covers the rest.
        flush("with_pre");

        JSONObject imp = event("_appImp", "_ad_id", "ad1").getJSONObject("properties");
        assertEquals(2.5, imp.getDouble("_ad_ecpm"), 0);
        assertEquals("USD", imp.getString("_currency_type"));
        assertEquals("v", event("_appImp", "_ad_id", "ad1").getJSONObject("custom_properties").getString("k"));
        assertEquals(2, event("_appPur", "_order_id", "o1").getJSONObject("properties").getInt("_product_num"));
        event("_appReg", "_reg_type", "mail");
        event("_appLogin", "_login_type", "phone");
        event("_appOrder", "_pay_amount", 5.5);
        event("_appClick", "_ad_id", "ad-c");
        // adCampaignId arrives as the property _adcampaign_id.
        event("_appAttr", "_adcampaign_id", "c1");
        assertEquals(3, event("lvl_up", "_event_type", 1).getJSONObject("custom_properties").getInt("lvl"));
        assertFalse(event("no_props", "_event_type", 1).getJSONObject("custom_properties").has("lvl"));
        assertEquals(1, event("with_pre", "b", 2).getJSONObject("custom_properties").getInt("a"));
    }

    @Test
    public void firstEventEntryBuildsTheModelOfItsType() throws Exception {
        sdk();
        // Each case is {_event_type, extra fields, expected event name}. For _custom_event the
        // name comes from _custom_event_name.
        String[][] cases = {{"_appImp", "'_ad_id':'ad1','_ad_ecpm':1.5", "_appImp"},
                {"_appPur", "'_order_id':'o1','_pay_amount':2.5", "_appPur"},
                {"_appOrder", "'_order_id':'o2','_pay_amount':3.5", "_appOrder"},
                {"_appLogin", "'_login_type':'phone'", "_appLogin"}, {"_appReg", "'_reg_type':'mail'", "_appReg"},
                {"_appClick", "'_ad_id':'ad-c'", "_appClick"}, {"_appAttr", "'adCampaignId':'c1'", "_appAttr"},
                {"_custom_event", "'_custom_event_name':'first_open','_pre_properties':{'b':2}", "first_open"}};
        for (String[] c : cases) {
            // The check id is "chk" plus the type, so each event can be found by it afterwards.
            TrackUtil.sendFirstEventTrack(json("{'_event_type':'" + c[0] + "','_first_event_check_id':'chk" + c[0]
                    + "','_customProperties':{'k':'v'}," + c[1] + "}"));
        }
        flush("first_open");
        for (String[] c : cases) {
            assertEquals("v", event(c[2], "_first_event_check_id", "chk" + c[0]).getJSONObject("custom_properties").get("k"));
        }
        // _pre_properties lands in the event's properties.
        assertEquals(2, event("first_open", "_event_type", 1).getJSONObject("properties").getInt("b"));
    }

    @Test
    public void timerEntriesCarryTheCreationTime() throws Exception {
        sdk();
        long before = System.currentTimeMillis();
        String timer = TrackUtil.createTimerEvent("loading", json("{'x':1}"));
        JSONObject made = new JSONObject(timer);
        assertEquals("loading", made.getString("timerEventName"));
        assertEquals(1, made.getJSONObject("timerEventData").getInt("x"));
        // trackTime is stamped at creation, between before and now.
        assertTrue(made.getLong("trackTime") >= before && made.getLong("trackTime") <= System.currentTimeMillis());
        // The event is sent 20 ms after creation, yet its _out must still equal the trackTime from
        // creation.
        Thread.sleep(20);
        TrackUtil.sendTimerTrack(timer);
        TrackUtil.sendTimerFinishTrack("battle", json("{'k':1}"));
        flush("battle");
        JSONObject loading = event("loading", "_out", made.getLong("trackTime"));
        assertEquals(1, loading.getJSONObject("custom_properties").getInt("x"));
        // The finish entry produces _event_type 12, with its JSON as custom properties.
        assertEquals(1, event("battle", "_event_type", 12).getJSONObject("custom_properties").getInt("k"));
    }

    @Test
    public void userPropertyEntriesSendTheirOperation() throws Exception {
        sdk();
        UserUtil.userInit(json("{'vip':true}"));
        UserUtil.userUpdate(json("{'lvl':3}"));
        UserUtil.userAdd(json("{'coins':5}"));
        UserUtil.userAppend(json("{'tags':['a']}"));
        UserUtil.userUnset("one");
        // userUnset takes a comma-separated list: "a,b" unsets both, and each key is sent with an
        // empty value.
        UserUtil.userUnset("a,b");
        flush("userUnset");
        event("userInit", "vip", true);
        event("userUpdate", "lvl", 3);
        event("userAdd", "coins", 5);
        // The array value is compared as its JSON text.
        event("userAppend", "tags", "[\"a\"]");
        event("userUnset", "one", "");
        assertEquals("", event("userUnset", "a", "").getJSONObject("properties").getString("b"));
    }

    @Test
    public void superAndPresetPropertyEntriesSetEachType() throws Exception {
        sdk();
        // One value of each JSON type, including a long past int range (5000000000) and a null.
        // The null is not set.
        SetPropertiesUtil.setProperties(RuntimeEnvironment.getApplication(),
                json("{'i':3,'l':5000000000,'d':1.5,'b':true,'s':'x','a':[1],'o':{'k':1},'n':null}"));
        // Empty property text still tracks the event, which then carries the super properties.
        TrackUtil.sendCustomTrack("after_super", "");
        flush("after_super");
        JSONObject props = event("after_super", "s", "x").getJSONObject("properties");
        assertEquals(3, props.getInt("i"));
        assertEquals(5000000000L, props.getLong("l"));
        assertEquals(1.5, props.getDouble("d"), 0);
        assertTrue(props.getBoolean("b"));
        assertEquals(1, props.getJSONArray("a").getInt(0));
        assertEquals(1, props.getJSONObject("o").getInt("k"));
        assertFalse(props.has("n"));

        // Type names carry the SEPresetEventType prefix, and the k property lands under
        // PresetEventType.AppEnd. The unknown "Other" with "null" must not throw.
        TrackUtil.setPresetEvent("SEPresetEventTypeAppEnd", json("{'k':1}"));
        TrackUtil.setPresetEvent("Other", "null");
        assertEquals(1, PresetEventManager.getInstance().properties.get(PresetEventType.AppEnd).getInt("k"));
    }

    @Test
    public void attributionReachesUnityAsJsonTextOrCode() throws Exception {
        sdk();
        String first = attribution.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        // The first delivery is "0 " followed by the attribution JSON, which carries the distinct
        // id.
        assertTrue(first, first.startsWith("0 {"));
        assertEquals(SolarEngineManager.getInstance().getDistinctId(),
                new JSONObject(first.substring(2)).getString("_distinct_id"));
        OnAttributionListener listener = Global.getInstance().getConfig().getAttributionListener();
        // Calls the installed listener directly. A null success gives code 0 with a fixed message;
        // a failure gives its code and "null".
        listener.onAttributionSuccess(null);
        listener.onAttributionFail(1002);
        assertEquals("0 get attribution success, but attribution is null", attribution.poll());
        assertEquals("1002 null", attribution.poll());
    }

    @Test
    public void openedDeepLinkReachesUnityAsJsonTextOrCode() throws Exception {
        sdk();
        SolarEngineManager sdk = SolarEngineManager.getInstance();
        sdk.appDeeplinkOpenURI(Uri.parse("app://open?se_from=urlscheme&sedp_link=abc&turl_id=42&k=v"));
        sdk.appDeeplinkOpenURI(Uri.parse("app://open?x=1"));
        sdk.appDeeplinkOpenURI(Uri.parse(""));
        // The valid link arrives as "0 " followed by the info's fields as JSON. The parameterless
        // link and the empty URI follow with codes 2 and 1 and empty data.
        JSONObject link = new JSONObject(deepLinks.poll().substring(2));
        assertEquals("abc", link.getString("sedpLink"));
        assertEquals("42", link.getString("turlId"));
        assertEquals("urlscheme", link.getString("from"));
        assertEquals("v", link.getJSONObject("customParams").getString("k"));
        assertEquals("2 ", deepLinks.poll());
        assertEquals("1 ", deepLinks.poll());
    }

    @Test
    public void emptyOrInvalidJsonIsLoggedAndIgnoredUnknownFirstEventTypeSilently() throws Exception {
        sdk();
        // Counts log lines from this point: eight empty or malformed inputs produce eight lines
        // whose tag starts with "SEU.".
        int logs = ShadowLog.getLogs().size();
        TrackUtil.sendAppImpTrack("");
        UserUtil.userUpdate("");
        SetPropertiesUtil.setProperties(RuntimeEnvironment.getApplication(), "");
        assertNull(TrackUtil.createTimerEvent("t", ""));
        TrackUtil.sendCustomTrack("bad_json", "{oops");
        UserUtil.userAdd("[1]");
        SetPropertiesUtil.setProperties(RuntimeEnvironment.getApplication(), "{oops");
        assertNull(TrackUtil.createTimerEvent("t", "[1]"));
        assertEquals(8, ShadowLog.getLogs().stream().skip(logs).filter(l -> l.tag.startsWith("SEU.")).count());
        // An unknown _event_type, or none at all, logs nothing, so the count stays at 8.
        TrackUtil.sendFirstEventTrack(json("{'_event_type':'_nope','_first_event_check_id':'nope'}"));
        TrackUtil.sendFirstEventTrack(json("{'_reg_type':'mail','_first_event_check_id':'nope'}"));
        assertEquals(8, ShadowLog.getLogs().stream().skip(logs).filter(l -> l.tag.startsWith("SEU.")).count());

        // A marker tracked after the bad calls. Once it has arrived, none of the rejected calls
        // may have produced an event.
        TrackUtil.sendCustomTrack("marker", "null");
        flush("marker");
        event("marker", "_event_type", 1);
        for (JSONObject e : SdkFixture.receiver.events()) {
            assertFalse(e.toString(), e.optString("_event_name").equals("bad_json")
                    || e.optString("_first_event_check_id").equals("nope"));
        }
    }
}
