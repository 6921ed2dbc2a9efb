package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.reyun.solar.engine.SdkFixture.start;
import static com.reyun.solar.engine.UnityBridgeTest.json;

import com.reyun.solar.engine.unity.bridge.util.AttributionUtil;
import com.reyun.solar.engine.unity.bridge.util.DeeplinkUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.receiver.ReceiverStandIn;

/**
 * The delayed deep link of a fresh install, asked for during the start: Unity sets its callback
 * before the start. The receiver that answers it stands ready before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityDelayDeepLinkTest {

    @Test
    public void delayedDeepLinkReachesUnityAsTheServerSentItOrAsCode() throws Exception {
        // A thread-safe list, so entries added from whichever thread the SDK calls back on are
        // seen by the assertions.
        List<String> got = new CopyOnWriteArrayList<>();
        AttributionUtil.setAttributionDataCallback((code, data) -> got.add("attribution " + code));
        // Each delivery is recorded as code, a space, then the data, so a call with no data leaves
        // a trailing space, as "1101 " below shows.
        DeeplinkUtil.setDelayDeepLinkCallBack((code, data) -> got.add(code + " " + data));
        ReceiverStandIn links = new ReceiverStandIn(SdkFixture.KEY, new JSONObject()).start();
        links.answerNext(ReceiverStandIn.DEEP_LINK, 200,
                json("{'status':0,'sedp_status':'true','data':{'sedp_link':'abc','turl_id':'42'}}"));
        start(new JSONObject().put("receiverDomain", links.url()),
                new SolarEngineConfig.Builder().enableDelayDeeplink(true).build(), null);

        // The server's data object comes through as the JSON text after code 0.
        assertEquals(json("0 {'sedp_link':'abc','turl_id':'42'}"), got.get(0));
        DelayDeepLinkCallback sdkSide = Global.getInstance().getDelayDeepLinkCallback();
        // Calls the SDK-side callback directly: a success with null data reaches Unity as code
        // 1101 and empty data, and a failure passes its own code 1105 through.
        sdkSide.onReceivedSuccess(null);
        sdkSide.onReceivedFailed(1105);
        assertEquals(Arrays.asList(got.get(0), "1101 ", "1105 "), got);
        // Set before the start, the attribution callback was only logged.
        assertNull(Global.getInstance().getConfig().getAttributionListener());
        assertTrue(ShadowLog.getLogsForTag("SEU.AttributionUtil").get(0).msg.contains("must be called after init"));
    }
}
