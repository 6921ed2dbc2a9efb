/*
 * Covers the SDK's main event path. sdk() tracks before_init while the SDK is not started yet,
 * then starts it with eventPollingInterval 3 and an init callback that counts its calls. It waits
 * for both _appInstall and _appStart. Most tests track an event, wait until its row is stored, and
 * force a flush with reportEventImmediately. They then check what ReceiverStandIn received and
 * what is left in the table.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.SdkFixture.KEY;
import static com.reyun.solar.engine.SdkFixture.await;
import static com.reyun.solar.engine.SdkFixture.start;
import static com.reyun.solar.engine.SdkFixture.storedRows;

import com.reyun.remote.config.RemoteConfigManager;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.receiver.ReceiverStandIn;

/**
 * The SDK as the app calls it, against the receiver stand-in. The first test to run starts it (one
 * call is made before that start) and the others reuse it.
 */
@RunWith(RobolectricTestRunner.class)
public class SolarEngineManagerTest {

    /**
     * Counts init callbacks across all tests. The start must produce exactly one.
     */
    static final AtomicInteger initCallbacks = new AtomicInteger();
    static ReceiverStandIn receiver;

    static SolarEngineManager sdk() throws Exception {
        if (receiver == null) {
            // Tracked before start. callBeforeInitializeIsDropped checks that it is neither stored
            // nor sent.
            SolarEngineManager.getInstance().track("before_init", null);
            // The polling interval lets stored events go out without reportEventImmediately. The
            // first test relies on that timer.
            start(new JSONObject().put("eventPollingInterval", 3), new SolarEngineConfig.Builder().build(),
                    code -> initCallbacks.incrementAndGet());
            receiver = SdkFixture.receiver;
            assertNotNull(receiver.awaitEvent("_appInstall", 10_000));
            assertNotNull(receiver.awaitEvent("_appStart", 10_000));
        }
        return SolarEngineManager.getInstance();
    }

    @Test
    public void initializeTracksInstallAndStartRequestsSettingsAndPolls() throws Exception {
        SolarEngineManager sdk = sdk();
        JSONObject install = receiver.awaitEvent("_appInstall", 0);
        assertEquals(KEY, install.getString("_appkey"));
        assertEquals(sdk.getDistinctId(), install.getString("_distinct_id"));
        assertFalse(install.getString("_event_id").isEmpty());
        // Still exactly one, although every test calls sdk().
        assertEquals(1, initCallbacks.get());
        // install_send turns true once the install has gone out.
        await(() -> SPUtils.getBoolean("install_send", false));
        assertEquals(KEY, new JSONObject(receiver.lastBody(ReceiverStandIn.SETTINGS)).getString("_appkey"));

        sdk.track("polled", null);
        // There is no explicit flush, so only the polling timer can deliver this event.
        assertNotNull("sent by the polling timer", receiver.awaitEvent("polled", 10_000));
    }

    @Test
    public void customEventIsStoredSentSignedAndDeleted() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.track("level_up", new JSONObject().put("lvl", 3));
        // Tracking stores asynchronously, so the row must exist before the forced flush.
        await(() -> storedRows("level_up") == 1);
        sdk.reportEventImmediately();
        JSONObject event = receiver.awaitEvent("level_up", 10_000);
        assertNotNull(event);
        assertEquals(3, event.getJSONObject("custom_properties").getInt("lvl"));
        // The SDK adds send_event_duration to the custom properties.
        assertTrue(event.getJSONObject("custom_properties").has("send_event_duration"));
        // The receiver refused nothing, so the request matched KEY.
        assertEquals(0, receiver.rejectedCount());
        // The row is deleted once the receiver confirms the batch.
        await(() -> storedRows("level_up") == 0);
    }

    @Test
    public void refusedBatchStaysStoredAndIsSentAgain() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.track("retry_me", null);
        await(() -> storedRows("retry_me") == 1);
        int requests = receiver.requestCount(ReceiverStandIn.EVENTS);
        // The 500 applies to the next events request only. The row survives it, and the following
        // flush delivers it.
        receiver.answerNext(ReceiverStandIn.EVENTS, 500, "{}");
        sdk.reportEventImmediately();
        await(() -> receiver.requestCount(ReceiverStandIn.EVENTS) > requests);
        assertNull(receiver.awaitEvent("retry_me", 0));
        assertEquals(1, storedRows("retry_me"));
        sdk.reportEventImmediately();
        assertNotNull(receiver.awaitEvent("retry_me", 10_000));
    }

    @Test
    public void eventSignedWithAnotherKeyIsRefused() throws Exception {
        SolarEngineManager sdk = sdk();
        // A second receiver that expects another key. Pointing receiverDomain at it makes it
        // refuse batches signed with KEY.
        ReceiverStandIn otherKey = new ReceiverStandIn("another-key", new JSONObject()).start();
        Global.getInstance().getSettingInfo().receiverDomain = otherKey.url();
        try {
            sdk.track("wrong_key", null);
            await(() -> storedRows("wrong_key") == 1);
            sdk.reportEventImmediately();
            await(() -> otherKey.rejectedCount() > 0);
            assertTrue(otherKey.events().isEmpty());
        } finally {
            // Restored in finally so later tests keep reaching the shared receiver even when an
            // assertion fails.
            Global.getInstance().getSettingInfo().receiverDomain = receiver.url();
            otherKey.stop();
        }
    }

    @Test
    public void callBeforeInitializeIsDropped() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.track("after_init", null);
        await(() -> storedRows("after_init") == 1);
        sdk.reportEventImmediately();
        assertNotNull(receiver.awaitEvent("after_init", 10_000));
        // before_init was tracked before start and left no trace on the receiver or in the table.
        assertNull(receiver.awaitEvent("before_init", 0));
        assertEquals(0, storedRows("before_init"));
    }

    @Test
    public void startWithoutRemoteConfigSkipsRcInitialize() throws Exception {
        sdk();
        // The start passed no remote-config setup, so RemoteConfigManager stays uninitialised.
        assertFalse(RemoteConfigManager.getInstance().initialized);
    }
}
