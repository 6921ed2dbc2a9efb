/*
 * sdk() starts a receiver that also runs its TCP gateway, with settings that turn TCP on, and
 * waits for the install. Settings and events are first checked to travel through the gateway,
 * which shows as the absent Host header. Then the gateway domain is pointed at a dead address, and
 * events are expected to move to HTTP after three errors.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.reyun.solar.engine.SdkFixture.KEY;
import static com.reyun.solar.engine.SdkFixture.rowState;
import static com.reyun.solar.engine.SdkFixture.await;
import static com.reyun.solar.engine.SdkFixture.start;
import static com.reyun.solar.engine.SdkFixture.storedRows;
import static stubs.receiver.ReceiverStandIn.EVENTS;
import static stubs.receiver.ReceiverStandIn.SETTINGS;

import com.reyun.solar.engine.net.api.ReportService;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.receiver.ReceiverStandIn;

/**
 * Settings and events over the TCP gateway (enableTcp 1). Requests that came through the gateway
 * carry the envelope's headers only, HTTP ones also carry a Host header.
 */
@RunWith(RobolectricTestRunner.class)
public class SolarEngineTcpTest {

    /**
     * Shared with the receiver and edited under its lock so later replies change.
     */
    static JSONObject settings;
    static ReceiverStandIn receiver;

    static SolarEngineManager sdk() throws Exception {
        if (receiver == null) {
            settings = new JSONObject().put("enableTcp", 1);
            start(new ReceiverStandIn(KEY, settings).start().startTcpGateway(), new SolarEngineConfig.Builder().build(), null);
            receiver = SdkFixture.receiver;
            assertNotNull(receiver.awaitEvent("_appInstall", 10_000));
        }
        return SolarEngineManager.getInstance();
    }

    @Test
    public void settingsComeOverTcpAreStoredWholeAndApplied() throws Exception {
        sdk();
        // setting_data holds the whole reply, status included, not only the applied fields.
        await(() -> new JSONObject(SPUtils.getString("setting_data", "")).has("status"));
        assertEquals(KEY, new JSONObject(receiver.lastBody(SETTINGS)).getString("_appkey"));
        assertNull(receiver.lastHeaders(SETTINGS).get("Host"));
        synchronized (receiver) {
            settings.put("metaTimeout", 7);
        }
        // A settings request is forced here instead of waiting for a poll. The reply still comes
        // through the gateway, as the missing Host shows.
        NetworkRequestManager.getInstance().sendSettingRequest();
        await(() -> Global.getInstance().getSettingInfo().metaTimeout == 7);
        assertNull(receiver.lastHeaders(SETTINGS).get("Host"));
    }

    @Test
    public void eventsGoOverTcpStayUntilConfirmedAndFallBackToHttpAfterThreeErrors() throws Exception {
        SolarEngineManager sdk = sdk();
        sdk.track("over_tcp", null);
        await(() -> storedRows("over_tcp") == 1);
        sdk.reportEventImmediately();
        assertNotNull(receiver.awaitEvent("over_tcp", 10_000));
        assertNull(receiver.lastHeaders(EVENTS).get("Host"));
        // Events through the gateway carry _lib_version in the envelope headers.
        assertEquals("1.2.9.0", receiver.lastHeaders(EVENTS).get("_lib_version"));
        await(() -> storedRows("over_tcp") == 0);

        // a reply that is not JSON confirms nothing: the row stays, marked failed
        receiver.answerNext(EVENTS, 200, "not json");
        sdk.track("unconfirmed", null);
        await(() -> storedRows("unconfirmed") == 1);
        sdk.reportEventImmediately();
        // The non-JSON reply leaves the row stored, in state 3.
        await(() -> rowState("unconfirmed") == 3);

        // the gateway the settings name is down (nothing listens on that loopback address)
        Global.getInstance().getSettingInfo().tcpGatewayDomain = "127.0.0.2";
        sdk.track("after_errors", null);
        await(() -> storedRows("after_errors") == 1);
        sdk.reportEventImmediately();
        assertNotNull(receiver.awaitEvent("after_errors", 10_000));
        // The event arrives over HTTP (Host present) after ReportService has counted three gateway
        // errors and turned TCP off for events.
        assertNotNull(receiver.lastHeaders(EVENTS).get("Host"));
        assertEquals(3, ReportService.getInstance().count);
        assertFalse(ReportService.getInstance().isEventCanUseTcp);
        await(() -> storedRows("after_errors") == 0);
        // Delivered exactly once despite the failed gateway attempts.
        assertEquals(1, receiver.events().stream().filter(e -> "after_errors".equals(e.optString("_event_name"))).count());
    }
}
