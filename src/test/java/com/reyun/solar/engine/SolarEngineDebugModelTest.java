/*
 * Runs the SDK in debug mode with the delayed deep link on and an OAID set. sdk() sets things up
 * once: it sets the OAID, registers the deep-link callback, adds an attribution listener to the
 * config, and starts a receiver allowing 2 attribution polls with a deep link registered for that
 * OAID. The callbacks run on SDK threads and drop their results into the static fields and queues,
 * which the tests read or poll with timeouts. Tests share this one start, so each works from
 * whatever the earlier ones left.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.SdkFixture.KEY;
import static com.reyun.solar.engine.SdkFixture.start;
import static stubs.receiver.ReceiverStandIn.ATTRIBUTION;
import static stubs.receiver.ReceiverStandIn.DEBUG_EVENTS;
import static stubs.receiver.ReceiverStandIn.DEEP_LINK;

import com.reyun.plugin.oaid.GetOaidManager;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.net.api.GetDelayDeepLinkService;
import com.reyun.solar.engine.utils.SharedPreferencesManager;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.receiver.ReceiverStandIn;

/**
 * The debug model with the delayed deep link on, on a device whose OAID plug-in answers. No
 * event is stored, so the install is never marked sent and the receiver never attributes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SolarEngineDebugModelTest {

    /**
     * Volatile because the SDK's callback thread writes it and the test thread reads it.
     */
    static volatile JSONObject delayedDeepLink;
    /**
     * Failure codes in arrival order; poll with a timeout waits for the next one.
     */
    static final BlockingQueue<Integer> delayedDeepLinkFailures = new LinkedBlockingQueue<>();
    static final BlockingQueue<Integer> attributionFailures = new LinkedBlockingQueue<>();
    static ReceiverStandIn receiver;

    static SolarEngineManager sdk() throws Exception {
        if (receiver == null) {
            // Set before the start so that the install event and the deep-link lookup both see
            // this OAID.
            GetOaidManager.setDeviceOaid("oaid-1");
            SolarEngineManager.getInstance().setDelayDeepLinkCallback(new DelayDeepLinkCallback() {
                @Override
                public void onReceivedSuccess(JSONObject result) {
                    delayedDeepLink = result;
                }

                @Override
                public void onReceivedFailed(int code) {
                    delayedDeepLinkFailures.add(code);
                }
            });
            SolarEngineConfig config = new SolarEngineConfig.Builder().isDebugModel(true).enableDelayDeeplink(true).build();
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(JSONObject attribution) {
                }

                @Override
                public void onAttributionFail(int code) {
                    attributionFailures.add(code);
                }
            });
            // attRetryLimit 2 lets attribution be polled twice before it reports a failure.
            ReceiverStandIn started = new ReceiverStandIn(KEY, new JSONObject().put("attRetryLimit", 2)).start();
            // The deep link is keyed by the OAID, so the request made at the start finds it.
            started.registerDeepLink("oaid-1", new JSONObject().put("turl_id", "t1").put("sedp_link", "l1"));
            start(started, config, null);
            receiver = started;
        }
        return SolarEngineManager.getInstance();
    }

    @Test
    public void debugModelSendsEachEventAloneToTheDebugEndpoint() throws Exception {
        SolarEngineManager sdk = sdk();
        assertNotNull(receiver.awaitEvent("_appInstall", 10_000));
        assertNotNull(receiver.awaitEvent("_appStart", 10_000));
        // A baseline, because the start already sent its own events to the debug endpoint.
        int requests = receiver.requestCount(DEBUG_EVENTS);
        sdk.track("debug_a", null);
        sdk.track("debug_b", null);
        assertNotNull(receiver.awaitEvent("debug_a", 10_000));
        assertNotNull(receiver.awaitEvent("debug_b", 10_000));
        assertEquals(requests + 2, receiver.requestCount(DEBUG_EVENTS));
        // Each debug request carries an array holding exactly one event.
        assertEquals(1, new JSONArray(receiver.lastBody(DEBUG_EVENTS)).length());
        // Debug events neither go through the normal events endpoint nor get stored.
        assertTrue(receiver.events().isEmpty());
        assertEquals(0, SeDbManager.getInstance().countAll());
    }

    @Test
    public void oaidFromThePlugInLandsInEvents() throws Exception {
        sdk();
        assertEquals("oaid-1", receiver.awaitEvent("_appInstall", 10_000).getString("_oaid"));
        assertEquals("oaid-1", SharedPreferencesManager.getInstance().getString("oaid", ""));
    }

    @Test
    public void delayedDeepLinkAtStartIsDeliveredAndItsTurlIdStored() throws Exception {
        sdk();
        assertEquals("t1", delayedDeepLink.getString("turl_id"));
        assertEquals("l1", delayedDeepLink.getString("sedp_link"));
        assertEquals("t1", SharedPreferencesManager.getInstance().getString("turl_id", ""));
    }

    @Test
    public void delayedDeepLinkFailuresGiveTheirCodes() throws Exception {
        sdk();
        // Each case gives an HTTP status, the reply body and the failure code expected for it.
        Object[][] cases = {{200, "not json", 1101}, {500, "{}", 1102}, {200, "{\"status\":1}", 1104},
                {200, "{\"status\":100}", 1105}, {200, "{\"status\":0}", 1106}};
        for (Object[] reply : cases) {
            receiver.answerNext(DEEP_LINK, (Integer) reply[0], (String) reply[1]);
            // A direct request makes the SDK fetch again, so it consumes the scripted reply.
            new GetDelayDeepLinkService().requestDelayDeepLink();
            assertEquals(reply[2], delayedDeepLinkFailures.poll(10, TimeUnit.SECONDS));
        }
    }

    /** The transport failure path runs its full 2 s x 10 rounds: about 22 s. */
    @Test
    public void attributionFailsOnPollLimitTransportFailureAndExpiredWindow() throws Exception {
        sdk();
        // The listener must get 1002 after the 2 allowed polls.
        assertEquals(Integer.valueOf(1002), attributionFailures.poll(15, TimeUnit.SECONDS));
        assertEquals(2, receiver.requestCount(ATTRIBUTION));

        int closedPort;
        // Binding to port 0 and closing the socket leaves a local port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Restored in the finally block so that later steps and tests reach the receiver again.
        Global.getInstance().getSettingInfo().receiverDomain = "http://127.0.0.1:" + closedPort;
        try {
            DataCollationManager.getInstance().checkAndGetAttribution();
            assertEquals(Integer.valueOf(1001), attributionFailures.poll(40, TimeUnit.SECONDS));
        } finally {
            Global.getInstance().getSettingInfo().receiverDomain = receiver.url();
        }

        // Moving the first attribution request time 16 days back should end attribution with 1004,
        // reported before checkAndGetAttribution returns.
        SPUtils.putLong("first_request_attr_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(16));
        DataCollationManager.getInstance().checkAndGetAttribution();
        assertEquals(Integer.valueOf(1004), attributionFailures.poll(0, TimeUnit.SECONDS));
        // Still 2: neither the transport failure nor the expired window sent an attribution
        // request to the receiver.
        assertEquals(2, receiver.requestCount(ATTRIBUTION));
    }
}
