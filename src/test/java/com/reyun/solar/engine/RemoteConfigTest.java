/*
 * Drives remote config through the static methods of the Unity bridge. startOnce runs before every
 * test, but the static started flag lets it seed the table and start the SDK only once per class.
 * Before the start it opens the database, inserts a server row and a stored default row, and sets
 * four Unity defaults. Tests then read values through the fast and async fetch calls and check the
 * rows in SeDbManager.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.reyun.se.remote.config.unity.bridge.UnityAndroidSeRemoteConfigManager.asyncFetchRemoteConfig;
import static com.reyun.se.remote.config.unity.bridge.UnityAndroidSeRemoteConfigManager.fastFetchRemoteConfig;
import static com.reyun.se.remote.config.unity.bridge.UnityAndroidSeRemoteConfigManager.setRemoteDefaultConfig;
import static java.util.concurrent.TimeUnit.SECONDS;

import com.reyun.remote.config.RemoteConfigManager;
import com.reyun.se.remote.config.unity.bridge.UnityAndroidSeRemoteConfigManager;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.db.RemoteConfigInfo;
import com.reyun.solar.engine.db.SeDbManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Remote config as Unity drives it through its bridge. The SDK starts once, with RemoteConfig
 * enabled; before that the table holds a server row (motd) and a stored default (level), and Unity
 * has set its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Set by the first startOnce call so that later calls return at once.
     */
    static boolean started;

    @Before
    public void startOnce() throws Exception {
        if (started) {
            return;
        }
        started = true;
        SeDbManager db = SeDbManager.getInstance();
        // The database is opened here because the rows must be inserted before the SDK starts.
        db.initDatabase(RuntimeEnvironment.getApplication());
        // Source 2 keeps this row apart from the defaults; a later default named motd must not
        // replace it.
        db.rcServerInsert(row("motd", "srv", 2));
        db.rcServerInsert(row("level", "7", RemoteConfigManager.SOURCE_DEFAULT));
        // Each entry pairs a type code with a value of the matching kind, and the start stores
        // them as default rows.
        setRemoteDefaultConfig("[{\"name\":\"coins\",\"type\":2,\"value\":100},{\"name\":\"title\",\"type\":1,\"value\":\"hi\"},"
                + "{\"name\":\"on\",\"type\":3,\"value\":true},{\"name\":\"cfg\",\"type\":4,\"value\":{\"a\":1}}]");
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.setEnable(true);
        SdkFixture.start(new JSONObject(), new SolarEngineConfig.Builder().withRemoteConfig(remoteConfig).build(), null);
    }

    /**
     * Builds a string-typed row with the given source, ready to insert directly.
     */
    static RemoteConfigInfo row(String name, String value, int source) {
        RemoteConfigInfo info = new RemoteConfigInfo();
        info.name = name;
        info.type = RemoteConfigManager.TYPE_STRING;
        info.value = value;
        info.source = source;
        return info;
    }

    @Test
    public void startRunsRcInitializeWhichStoresDefaultsAndLoadsStoredRows() {
        // The start stored coins as a default row, keeping its type code and the number as text
        // "100".
        RemoteConfigInfo coins = SeDbManager.getInstance().findOne("coins");
        assertEquals(RemoteConfigManager.SOURCE_DEFAULT, coins.source);
        assertEquals(2, coins.type);
        assertEquals("100", coins.value);
        assertEquals("7", fastFetchRemoteConfig("level"));
        // Defaults set after the start keep the existing server value for motd and add the new
        // lang row.
        setRemoteDefaultConfig("[{\"name\":\"motd\",\"type\":1,\"value\":\"hi\"},{\"name\":\"lang\",\"type\":1,\"value\":\"en\"}]");
        assertEquals("srv", fastFetchRemoteConfig("motd"));
        assertEquals(2, SeDbManager.getInstance().findOne("motd").source);
        assertEquals("en", SeDbManager.getInstance().findOne("lang").value);
    }

    @Test
    public void fastFetchGivesValuesByTypeWithDefaultAndAll() throws Exception {
        assertEquals("100", fastFetchRemoteConfig("coins"));
        assertEquals("true", fastFetchRemoteConfig("on"));
        assertEquals("{\"a\":1}", fastFetchRemoteConfig("cfg"));
        // A missing key gives the text "null" with one argument and the given default with two.
        assertEquals("null", fastFetchRemoteConfig("nope"));
        assertEquals("hi", fastFetchRemoteConfig("title", "x"));
        assertEquals("100", fastFetchRemoteConfig("coins", "x"));
        assertEquals("x", fastFetchRemoteConfig("nope", "x"));
        // The no-argument call returns every value as JSON text, keeping numbers, booleans and
        // objects typed.
        JSONObject all = new JSONObject(fastFetchRemoteConfig());
        assertEquals(100, all.get("coins"));
        assertEquals("hi", all.get("title"));
        assertEquals(true, all.get("on"));
        assertEquals(1, all.getJSONObject("cfg").getInt("a"));
        assertEquals("srv", all.get("motd"));
    }

    @Test
    public void asyncFetchAnswersOnAnotherThreadWithTheFastValues() throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        String caller = Thread.currentThread().getName();
        asyncFetchRemoteConfig("title", value -> answers.add(Thread.currentThread().getName() + ":" + value));
        String one = answers.poll(10, SECONDS);
        // The answer must hold the fetched value and come from a thread whose name differs from
        // the caller's.
        assertTrue(one, one.endsWith(":hi") && !one.startsWith(caller + ":"));
        asyncFetchRemoteConfig(answers::add);
        // The async call for all values must answer with the same text as the fast call.
        assertEquals(fastFetchRemoteConfig(), answers.poll(10, SECONDS));
    }

    @Test
    public void eventAndUserPropertiesAreKept() {
        UnityAndroidSeRemoteConfigManager.setRemoteConfigEventProperties("{\"lvl\":3}");
        UnityAndroidSeRemoteConfigManager.setRemoteConfigUserProperties("{\"vip\":true}");
        // An empty string leaves the user properties already set unchanged, so vip stays true.
        UnityAndroidSeRemoteConfigManager.setRemoteConfigUserProperties("");
        assertEquals(3, RemoteConfigManager.getInstance().eventProperties.optInt("lvl"));
        assertTrue(RemoteConfigManager.getInstance().userProperties.optBoolean("vip"));
    }

    @Test
    public void bridgeRefusesEmptyKeysAndObjectTextAndGivesDefaultForMissingKey() throws Exception {
        assertNull(fastFetchRemoteConfig(""));
        assertEquals("x", fastFetchRemoteConfig("", "x"));
        String[] answer = new String[1];
        asyncFetchRemoteConfig("", value -> answer[0] = value);
        // The answer is read at once, without waiting, so an empty key is answered with "" before
        // the call returns.
        assertEquals("", answer[0]);
        // A single JSON object instead of an array is ignored, so no obj row is created.
        setRemoteDefaultConfig("{\"name\":\"obj\",\"type\":1,\"value\":\"v\"}");
        assertEquals("null", fastFetchRemoteConfig("obj"));
        assertFalse(new JSONObject(fastFetchRemoteConfig()).has("obj"));
    }
}
