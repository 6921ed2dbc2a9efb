/*
 * Seeds the SDK's FastKV store with a cached _appEnd record and an exit time, resumes an activity,
 * and then starts the SDK through SdkFixture. It then checks the _appEnd and _appStart events that
 * SdkFixture.receiver captures as the activity goes to the background and comes back. Every check
 * waits with await, because events reach the receiver asynchronously.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.SdkFixture.KEY;
import static com.reyun.solar.engine.SdkFixture.await;

import android.app.Activity;

import com.reyun.solar.engine.utils.FastKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Sessions as the lifecycle callbacks see them, with the SDK started from inside a running
 * activity (Unity's case) after a process that died with a cached quit record and a reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    /**
     * Returns the captured events with this _event_name, in the order they arrived.
     */
    static List<JSONObject> sent(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : SdkFixture.receiver.events()) {
            if (name.equals(e.getString("_event_name"))) found.add(e);
        }
        return found;
    }

    static long duration(JSONObject event) throws Exception {
        return event.getJSONObject("properties").getLong("_duration");
    }

    @Test
    public void deadProcessQuitThenBackgroundQuitThenNewSessionStart() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "solar_engine");
        FastKV kv = new FastKV.Builder(dir.getPath(), "se_fk_sp").build();
        // The record is stored in the same store and under the same key the SDK reads at start.
        kv.putString("se_appEnd_data", new JSONObject()
                .put("_appkey", KEY).put("_event_name", "_appEnd").put("_event_id", "dead-quit").put("_ts", 1)
                .put("_session_id", "dead-session").put("properties", new JSONObject().put("_duration", 600_000))
                .toString());
        // the quit was stored before a reboot, by a boot clock that had run longer than this one
        kv.putLong("exit_app_time", Duration.ofDays(1).toMillis());
        // The test waits until the store's file is non-empty, so the seeded values are on disk
        // before the SDK starts.
        await(() -> new File(dir, "se_fk_sp.kv").length() > 0);
        // The activity is already resumed before the SDK starts, so start sees a running activity.
        ActivityController<Activity> player = Robolectric.buildActivity(Activity.class).setup();

        SdkFixture.start(new JSONObject(), new SolarEngineConfig.Builder().build(), null);
        await(() -> sent("_appEnd").size() == 1 && sent("_appStart").size() == 1);
        assertEquals("dead-quit", sent("_appEnd").get(0).getString("_event_id"));
        // The cached quit is sent as stored, keeping its own id and its 600_000 duration.
        assertEquals(600_000, duration(sent("_appEnd").get(0)));

        player.pause().stop();
        // Skips the 30 s wait in the background.
        Global.getInstance().getSolarEngineAppLifecycleCallbacks().countdownTimer.seconds = 0;
        // Pausing and stopping sends the app to the background, and with the countdown at zero the
        // background quit follows without the wait.
        await(() -> sent("_appEnd").size() == 2);
        JSONObject quit = sent("_appEnd").get(1);
        // The duration is expected to be at least one second and under a minute.
        assertTrue(duration(quit) >= 1000 && duration(quit) < 60_000);

        // Moving the clock 31 s, past the 30 s wait, makes the return count as a new session with
        // a new id.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        player.restart().resume();
        await(() -> sent("_appStart").size() == 2);
        assertNotEquals(quit.getString("_session_id"), sent("_appStart").get(1).getString("_session_id"));
    }
}
