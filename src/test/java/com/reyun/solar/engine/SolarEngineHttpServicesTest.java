/*
 * Exercises the SDK's HTTP services against one SDK instance that all the tests share. sdk()
 * starts it lazily, and every test calls sdk() first, so whichever test runs first pays for the
 * start. Before starting, sdk() gives the Robolectric device its ids, registers attribution and
 * deep-link listeners, starts through SdkFixture with the static settings JSON, and waits for the
 * install event. Tests then drive the SDK and use await to poll storage until the asynchronous
 * work catches up: stored rows, the se_record_log table and SPUtils keys. Finally they compare
 * those against what ReceiverStandIn recorded.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.reyun.solar.engine.SdkFixture.KEY;
import static com.reyun.solar.engine.SdkFixture.rowState;
import static com.reyun.solar.engine.SdkFixture.await;
import static com.reyun.solar.engine.SdkFixture.start;
import static com.reyun.solar.engine.SdkFixture.storedRows;
import static stubs.receiver.ReceiverStandIn.EVENTS;
import static stubs.receiver.ReceiverStandIn.SETTINGS;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.receiver.ReceiverStandIn;

/**
 * Settings, attribution, deep links, device ids and storage housekeeping over HTTP, on a device
 * with an Android id, a user agent and an IMEI but no OAID.
 */
@RunWith(RobolectricTestRunner.class)
public class SolarEngineHttpServicesTest {

    /**
     * Filled by the attribution listener. A blocking queue lets a test wait for the first delivery
     * with a timed poll.
     */
    static final BlockingQueue<JSONObject> attributions = new LinkedBlockingQueue<>();
    /**
     * Each entry is {code, info} as handed to the deep-link callback, kept in call order. The list
     * is safe for the callback and the test thread to share.
     */
    static final List<Object[]> deepLinks = new CopyOnWriteArrayList<>();
    /**
     * The settings JSON the SDK was started with. It is kept so a test can edit it and expect the
     * next settings poll to carry the change.
     */
    static JSONObject settings;
    /**
     * Null until the first sdk() call completes, so it also serves as the started-once flag.
     */
    static ReceiverStandIn receiver;

    static SolarEngineManager sdk() throws Exception {
        if (receiver == null) {
            Application app = RuntimeEnvironment.getApplication();
            // The ids are set before start so the install event built during start carries them.
            // The device-id test checks these exact values.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
            System.setProperty("http.agent", "agent-1");
            // The IMEI is only readable once the shadow grants the phone-state permission.
            ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
            phone.setReadPhoneStatePermission(true);
            phone.setImei(0, "imei-1");
            SolarEngineConfig config = new SolarEngineConfig.Builder().build();
            // Registered on the config before start, so the first attribution result is not
            // missed.
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(JSONObject attribution) {
                    attributions.add(attribution);
                }

                // Failures are ignored. The attribution test only polls for a success, and would
                // see null after its 10 s wait if a failure came instead.
                @Override
                public void onAttributionFail(int code) {
                }
            });
            // Registered on the singleton before start. Each call appends {code, info}.
            SolarEngineManager.getInstance().setDeepLinkCallback((code, info) -> deepLinks.add(new Object[]{code, info}));
            // a settings interval of an hour, clamped to at most 2 s
            settings = new JSONObject().put("settingInterval", 3600).put("settingPolingMinRange", 1)
                    .put("settingPolingMaxRange", 2).put("allowLogEventStorage", 1);
            start(settings, config, null);
            receiver = SdkFixture.receiver;
            // After this, every test can assume the install went out. Later calls to awaitEvent
            // with a zero timeout read it back.
            assertNotNull(receiver.awaitEvent("_appInstall", 10_000));
        }
        return SolarEngineManager.getInstance();
    }

    /**
     * group_concat joins every eventData in se_record_log with commas, and ifnull turns the NULL
     * of an empty table into an empty string. Callers can then search the whole log with contains.
     */
    static String recordLog() {
        return DatabaseUtils.stringForQuery(SeDbManager.getInstance().seDbHelper.getReadableDatabase(),
                "select ifnull(group_concat(eventData), '') from se_record_log", null);
    }

    /** Sends the `_delete` event once its row is stored and waits until the receiver holds n of them. */
    static void awaitDeleteEvents(SolarEngineManager sdk, long n) throws Exception {
        Callable<Boolean> received = () -> receiver.events().stream()
                .filter(e -> "_delete".equals(e.optString("_event_name"))).count() == n;
        // The second condition covers a _delete that a timer flush already sent; otherwise this
        // wait would never end. Waiting for the stored row first keeps the forced flush from
        // running before the row exists.
        await(() -> storedRows("_delete") > 0 || received.call());
        sdk.reportEventImmediately();
        // n counts every _delete the receiver has seen so far, so the second trim in the database
        // test passes 2.
        await(received);
    }

    @Test
    public void settingsAreFetchedAppliedAndPolledWithinTheClampedInterval() throws Exception {
        sdk();
        assertEquals(KEY, new JSONObject(receiver.lastBody(SETTINGS)).getString("_appkey"));
        // Snapshot of the request count, so the growth asserted below comes from polling after
        // this point.
        int requests = receiver.requestCount(SETTINGS);
        // The edit is made under the receiver's lock so it does not overlap a reply being built
        // from the same object.
        synchronized (receiver) {
            settings.put("metaTimeout", 9);
        }
        // Nothing here asks for settings, so metaTimeout reaching 9 shows that the polling timer
        // fetched and applied the edited reply.
        await(() -> Global.getInstance().getSettingInfo().metaTimeout == 9);
        assertTrue(receiver.requestCount(SETTINGS) > requests);
        // The applied reply is also persisted under setting_data.
        assertEquals(9, new JSONObject(SPUtils.getString("setting_data", "")).getInt("metaTimeout"));
    }

    @Test
    public void attributionIsRequestedOnceTheInstallIsAcceptedThenCachedAndDelivered() throws Exception {
        SolarEngineManager sdk = sdk();
        // Waits up to 10 s. Null means no success was delivered.
        JSONObject attribution = attributions.poll(10, TimeUnit.SECONDS);
        assertNotNull(attribution);
        // The attribution names the install's event id, tying it to the accepted install.
        assertEquals(receiver.awaitEvent("_appInstall", 0).getString("_event_id"), attribution.getString("install_event_id"));
        assertEquals(attribution.toString(), SPUtils.getString("attribution_cache", ""));
        assertEquals(attribution.toString(), sdk.getAttribution().toString());
    }

    @Test
    public void deepLinksAreCheckedAndAValidOneTracksAReEngagement() throws Exception {
        SolarEngineManager sdk = sdk();
        // Three links, in this order: one with se_from, sedp_link and turl_id, one without them,
        // and the empty URI.
        sdk.appDeeplinkOpenURI(Uri.parse("demo://open?se_from=urlscheme&sedp_link=abc&turl_id=42&x=1"));
        sdk.appDeeplinkOpenURI(Uri.parse("demo://open?x=1"));
        sdk.appDeeplinkOpenURI(Uri.EMPTY);
        // Checked without waiting, so each call has reported through the callback by the time it
        // returns.
        assertEquals(3, deepLinks.size());
        assertEquals(0, deepLinks.get(0)[0]);
        DeeplinkInfo info = (DeeplinkInfo) deepLinks.get(0)[1];
        assertEquals("abc", info.sedpLink);
        assertEquals("42", info.turlId);
        assertEquals("urlscheme", info.from);
        // Parameters other than the three known ones land in customParams.
        assertEquals("1", info.customParams.getString("x"));
        // Code 2 with no info for a link lacking the SDK's parameters; code 1 for the empty URI.
        assertEquals(2, deepLinks.get(1)[0]);
        assertNull(deepLinks.get(1)[1]);
        assertEquals(1, deepLinks.get(2)[0]);
        // Only the valid link stores a _appReEngagement row. Its turl_id comes back as the
        // _turl_id property.
        await(() -> storedRows("_appReEngagement") == 1);
        sdk.reportEventImmediately();
        JSONObject event = receiver.awaitEvent("_appReEngagement", 10_000);
        assertNotNull(event);
        assertEquals("42", event.getJSONObject("properties").getString("_turl_id"));
    }

    @Test
    public void deviceIdsLandInEventsWhileTheOaidAndTheInstallReferrerAreUnavailable() throws Exception {
        sdk();
        JSONObject install = receiver.awaitEvent("_appInstall", 0);
        // The ids set in sdk() appear as top-level install fields. This device has no OAID, so
        // _oaid is absent.
        assertEquals("android-1", install.getString("_android_id"));
        assertEquals("agent-1", install.getString("_ua"));
        assertEquals("imei-1", install.getString("_imei"));
        assertFalse(install.has("_oaid"));
        // Waits for a record-log entry with _code 20022. Then the referrer attempt leaves
        // is_save_installreferrer true with install_referrer read as empty, and an entry with
        // _code 20016 follows.
        await(() -> recordLog().contains("\"_code\":20022"));
        await(() -> SPUtils.getBoolean("is_save_installreferrer", false));
        assertEquals("", SPUtils.getString("install_referrer"));
        await(() -> recordLog().contains("\"_code\":20016"));
    }

    @Test
    public void failedStoresAndUnconfirmedReportsAreNotTakenForSuccess() throws Exception {
        SolarEngineManager sdk = sdk();
        SeDbManager db = SeDbManager.getInstance();
        // a row sent before whose removal failed goes at the next report; so does such a log row
        EventInfo row = new EventInfo();
        // One EventInfo is reused for three inserts with the same event id "taken". That is what
        // makes the install insert below collide.
        row.eventData = "{}";
        row.eventId = "taken";
        row.state = 2;
        row.trackEventName = "sent";
        db.insert(row);
        row.trackEventName = "_record_log";
        db.insertRecordLog(row);
        // With a limit of 100, this leaves no "taken" row in se_record_log.
        db.findAllAndDeleteRecordLog(100);
        assertEquals(0, DatabaseUtils.queryNumEntries(db.seDbHelper.getReadableDatabase(), "se_record_log",
                "eventId = ?", new String[]{"taken"}));
        // an install whose row can't be stored (its event id is taken) reads as not inserted
        row.trackEventName = "_appInstall";
        db.insert(row);
        // After the failed insert, install_insert reads false and install_state holds 101.
        assertFalse(SPUtils.getBoolean("install_insert", true));
        assertEquals(101, SPUtils.getInt("install_state", 0));

        // a reply that is not JSON confirms nothing, and a refusal keeps its reason
        receiver.answerNext(EVENTS, 200, "not json");
        // The non-JSON 200 reply applies to this next events request only. The row stays and ends
        // in state 3 instead of being deleted.
        sdk.track("unconfirmed", null);
        await(() -> storedRows("unconfirmed") == 1);
        sdk.reportEventImmediately();
        await(() -> rowState("unconfirmed") == 3);
        // The same report carried the state-2 "sent" row, which is gone afterwards.
        assertEquals(0, storedRows("sent"));
        receiver.answerNext(EVENTS, 500, "{}");
        sdk.reportEventImmediately();
        // The refusal is logged with its status code in the text.
        await(() -> recordLog().contains("ErrorHttpCode = 500"));
    }

    @Test
    public void fullDatabaseSendsAnEventDirectlyAndTrimsTheOldestRowsWithDeleteEvents() throws Exception {
        SolarEngineManager sdk = sdk();
        // With inserts switched off, tracking sends the event straight away in a batch of one, and
        // that request has no _appkey header.
        Global.getInstance().setDbCanInsertData(false);
        sdk.track("db_full", null);
        assertNotNull(receiver.awaitEvent("db_full", 10_000));
        assertEquals(1, new JSONArray(receiver.lastBody(EVENTS)).length());
        assertNull(receiver.lastHeaders(EVENTS).get("_appkey"));
        // The flag comes back on by itself. The event was never stored, and one _delete event
        // follows.
        await(() -> Global.getInstance().isDbCanInsertData());
        assertEquals(0, storedRows("db_full"));
        awaitDeleteEvents(sdk, 1);

        // more than 10000 rows left at a flush: the 100 oldest go
        SQLiteDatabase db = SeDbManager.getInstance().seDbHelper.getWritableDatabase();
        // Inserts 10,001 rows (i from 0 to 10000) in one transaction straight into se_track_event.
        // ts equals i, so the oldest rows have the lowest ts.
        db.beginTransaction();
        for (int i = 0; i <= 10_000; i++) {
            ContentValues row = new ContentValues();
            row.put("eventData", "{}");
            row.put("eventId", "filler-" + i);
            row.put("ts", i);
            row.put("state", 1);
            row.put("trackEventName", "filler");
            db.insert("se_track_event", null, row);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        sdk.reportEventImmediately();
        // 10,001 rows minus the 100 oldest leaves 9,901.
        await(() -> storedRows("filler") == 9901);
        // The remaining fillers are removed directly, bringing the table back under the limit. The
        // trim's _delete makes two in total.
        db.delete("se_track_event", "trackEventName = ?", new String[]{"filler"});
        awaitDeleteEvents(sdk, 2);
        // the install's insert and send, logged inside and outside a database transaction
        assertTrue(recordLog().contains("\"_code\":20004"));
        assertTrue(recordLog().contains("\"_code\":20006"));
    }
}
