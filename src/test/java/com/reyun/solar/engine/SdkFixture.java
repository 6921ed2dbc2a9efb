package com.reyun.solar.engine;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.receiver.ReceiverStandIn;

/**
 * The SDK's start as the app makes it, against the receiver stand-in. The SDK starts once per
 * process and each test class runs in a fresh JVM, so a class starts it once, with its own config.
 */
final class SdkFixture {
    static final String KEY = "test-app-key";
    static ReceiverStandIn receiver;

    /** Starts the receiver with these settings, stores them as the SDK's settings and initialises the SDK. */
    static SolarEngineManager start(JSONObject settings, SolarEngineConfig config, OnInitializationCallback callback)
            throws Exception {
        return start(new ReceiverStandIn(KEY, settings).start(), config, callback);
    }

    /** The same with a receiver the caller started and prepared (TCP gateway, deep links) before the start. */
    static SolarEngineManager start(ReceiverStandIn started, SolarEngineConfig config, OnInitializationCallback callback) {
        receiver = started;
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("setting_data", receiver.settingData().toString()).commit();
        // Robolectric's clock starts near 0: move it past the session interval, as after a boot.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        SolarEngineManager.getInstance().initialize(RuntimeEnvironment.getApplication(), KEY, config, callback);
        return SolarEngineManager.getInstance();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The highest state among the stored rows of that event, 0 when none is stored. */
    static long rowState(String eventName) {
        return DatabaseUtils.longForQuery(SeDbManager.getInstance().seDbHelper.getReadableDatabase(),
                "select ifnull(max(state), 0) from se_track_event where trackEventName = ?", new String[]{eventName});
    }

    static long storedRows(String eventName) {
        return DatabaseUtils.longForQuery(SeDbManager.getInstance().seDbHelper.getReadableDatabase(),
                "select count(*) from se_track_event where trackEventName = ?", new String[]{eventName});
    }
}
