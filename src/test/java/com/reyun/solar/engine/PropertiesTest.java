/*
 * Checks that preset, super and identity properties reach the receiver's events. sdk() sets the
 * preset properties before the SDK starts, because the start itself produces _appInstall and
 * _appStart. It starts only while SdkFixture.receiver is null, so the SDK starts once per class.
 * Lookups and sends go through EventKindsTest's event and flush.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.EventKindsTest.event;
import static com.reyun.solar.engine.EventKindsTest.flush;
import static com.reyun.solar.engine.SdkFixture.start;

import android.content.Context;

import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Super properties, preset-event properties and the user's ids, in the events the receiver
 * stand-in accepts. Preset properties for install and start are set before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {

    /**
     * The app context that every super-property call here takes.
     */
    static final Context app = RuntimeEnvironment.getApplication();

    static SolarEngineManager sdk() throws Exception {
        if (SdkFixture.receiver == null) {
            SolarEngineManager sdk = SolarEngineManager.getInstance();
            // All is expected on every preset event, next to that event's own preset keys.
            sdk.setPresetEventProperties(PresetEventType.All, new JSONObject().put("all", 1));
            sdk.setPresetEventProperties(PresetEventType.AppInstall, new JSONObject().put("install", 1));
            sdk.setPresetEventProperties(PresetEventType.AppStart, new JSONObject().put("start", 1));
            start(new JSONObject().put("eventPollingInterval", 600), new SolarEngineConfig.Builder().build(), null);
        }
        return SolarEngineManager.getInstance();
    }

    @Test
    public void presetPropertiesReachInstallStartAndEnd() throws Exception {
        SolarEngineManager sdk = sdk();
        JSONObject install = event("_appInstall", "install", 1).getJSONObject("properties");
        assertEquals(1, install.getInt("all"));
        // A key set only for AppStart must not leak into the install event.
        assertFalse(install.has("start"));
        assertEquals(1, event("_appStart", "start", 1).getJSONObject("properties").getInt("all"));

        // The AppEnd properties are set after the start and are used by the next end event.
        sdk.setPresetEventProperties(PresetEventType.AppEnd, new JSONObject().put("end", 1));
        // Tracking the application-quit type produces _appEnd, which must carry both "end" and
        // "all".
        sdk.track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "", null, null, null));
        assertEquals(1, event("_appEnd", "end", 1).getJSONObject("properties").getInt("all"));
    }

    @Test
    public void superPropertiesOfEachTypeAreMergedUntilUnsetOrClearedAndKeptForTheNextStart() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.setSuperProperties(app, "i", 1);
        sdk.setSuperProperties(app, "l", 2L);
        sdk.setSuperProperties(app, "f", 1.5f);
        sdk.setSuperProperties(app, "d", 2.5);
        sdk.setSuperProperties(app, "b", true);
        sdk.setSuperProperties(app, "s", "x");
        sdk.setSuperProperties(app, "o", new JSONObject().put("a", 1));
        sdk.setSuperProperties(app, "arr", new JSONArray().put(1));
        // An empty key is refused, so this property never reaches an event or the store.
        sdk.setSuperProperties(app, "", 9);
        sdk.track("super_all", null);
        flush("super_all");
        sdk.unsetSuperProperty(app, "s");
        sdk.track("super_unset", null);
        flush("super_unset");
        // What a new start loads: the property manager reads the store when it is built.
        JSONObject kept = new PropertyManager(Global.getInstance().getContext()).getSuperProperties();
        sdk.clearSuperProperties(app);
        sdk.track("super_cleared", null);
        flush("super_cleared");

        JSONObject all = event("super_all", "s", "x").getJSONObject("properties");
        assertEquals(1, all.getInt("i"));
        assertEquals(2L, all.getLong("l"));
        assertEquals(1.5, all.getDouble("f"), 0);
        assertEquals(2.5, all.getDouble("d"), 0);
        assertTrue(all.getBoolean("b"));
        assertEquals(1, all.getJSONObject("o").getInt("a"));
        assertEquals(1, all.getJSONArray("arr").getInt(0));
        assertFalse("illegal key refused", all.has(""));
        assertFalse(event("super_unset", "i", 1).getJSONObject("properties").has("s"));
        // 8 keys were set; the empty one was refused and "s" was unset, leaving i, l, f, d, b, o
        // and arr: 7.
        assertEquals(kept.toString(), 7, kept.length());
        assertEquals(2.5, kept.getDouble("d"), 0);
        assertFalse(event("super_cleared", "_event_type", 1).getJSONObject("properties").has("i"));
        // After the clear, a newly built manager loads no super properties.
        assertEquals(0, new PropertyManager(Global.getInstance().getContext()).getSuperProperties().length());
    }

    @Test
    public void identityReachesEventsAndGetters() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.login("a1");
        sdk.setVisitorID("v1");
        sdk.setChannel("ch1");
        sdk.setGaid("g1");
        // The GDPR flag is read back from the global config, not from an event.
        sdk.setGDPRArea(true);
        sdk.track("who", null);
        flush("who");
        JSONObject who = event("who", "_account_id", "a1");
        assertEquals("v1", who.getString("_visitor_id"));
        assertEquals("ch1", who.getString("_channel"));
        assertEquals("g1", who.getString("_gaid"));
        assertEquals(sdk.getDistinctId(), who.getString("_distinct_id"));
        assertEquals("a1", sdk.getAccountID());
        assertEquals("v1", sdk.getVisitorID());
        assertTrue(Global.getInstance().getConfig().isGDPRArea());

        sdk.logout();
        sdk.track("anonymous", null);
        flush("anonymous");
        // After logout _account_id is empty, while the visitor id stays.
        assertEquals("v1", event("anonymous", "_account_id", "").getString("_visitor_id"));
        assertEquals("", sdk.getAccountID());
    }
}
