/*
 * Drives the SDK's automatic page-view and click tracking with small activities, and checks the
 * values pushed into a bridged WebView. sdk() starts the SDK once per process and, on later tests,
 * registers the lifecycle callbacks on that test's new Application. Captured events build up
 * across tests, so the helpers count matching events before acting and then wait for the next one.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.reyun.solar.engine.SdkFixture.await;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.reyun.plugin.oaid.GetOaidManager;
import com.reyun.solar.engine.autotrack.SolarEngineIgnoreTrackAppViewScreenAndAppClick;
import com.reyun.solar.engine.autotrack.SolarEngineScreenAutoTrack;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Page views and clicks tracked automatically, and ids pushed to a bridged web view.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoTrackTest {

    /**
     * Each page sets its title to its simple class name, which shows up as _page_title, and clicks
     * counts calls to the page's own listeners.
     */
    public static class Plain extends Activity {
        int clicks;
        Button buy;
        ImageButton icon;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setTitle(getClass().getSimpleName());
            buy = new Button(this);
            icon = new ImageButton(this);
            LinearLayout layout = new LinearLayout(this);
            layout.addView(buy);
            layout.addView(icon);
            buy.setOnClickListener(v -> clicks++);
            icon.setOnClickListener(v -> clicks++);
            setContentView(layout);
        }
    }

    /**
     * Shop supplies a screen URL and custom properties, which later appear as the referrer and as
     * custom_properties.
     */
    public static class Shop extends Plain implements SolarEngineScreenAutoTrack {
        public String getScreenUrl() {
            return "app://shop";
        }

        public JSONObject getScreenAutoTrackProperties() throws JSONException {
            return new JSONObject().put("tab", "sale");
        }
    }

    /**
     * Hidden is excluded by the annotation, while Ignored is excluded at runtime by
     * ignoreAutoTrackActivity.
     */
    @SolarEngineIgnoreTrackAppViewScreenAndAppClick
    public static class Hidden extends Plain {
    }

    public static class Ignored extends Plain {
    }

    static SolarEngineManager sdk() throws Exception {
        if (!SolarEngineManager.getInstance().isInit) {
            SdkFixture.start(new JSONObject().put("flushBulkSize", 1), new SolarEngineConfig.Builder().build(), null);
            SolarEngineManager.getInstance().enableAutoTrackApViewScreen();
            SolarEngineManager.getInstance().enableAutoTrackAppClick();
        } else { // one process has one Application; Robolectric makes one per test
            // The callbacks are added to this test's Application, because the SDK stays
            // initialised from an earlier test.
            RuntimeEnvironment.getApplication()
                    .registerActivityLifecycleCallbacks(Global.getInstance().getSolarEngineAppLifecycleCallbacks());
        }
        return SolarEngineManager.getInstance();
    }

    /** The events named so whose properties hold key = value, as sent so far. */
    static List<JSONObject> sent(String name, String key, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : AppLifecycleTest.sent(name)) {
            if (value.equals(e.getJSONObject("properties").optString(key))) found.add(e);
        }
        return found;
    }

    /** Waits for one more such event and returns it. */
    static JSONObject next(int before, String name, String key, String value) throws Exception {
        // Taking the count first skips any matching events left over from earlier tests.
        await(() -> sent(name, key, value).size() > before);
        return sent(name, key, value).get(before);
    }

    static <T extends Activity> T show(Class<T> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    /** Shows the page and returns the view-screen event that it sent. */
    static JSONObject shown(Class<? extends Activity> page) throws Exception {
        // _page_name holds the page's canonical class name.
        int before = sent("_appViewScreen", "_page_name", page.getCanonicalName()).size();
        show(page);
        return next(before, "_appViewScreen", "_page_name", page.getCanonicalName());
    }

    @Test
    public void resumedActivitySendsViewScreenWithReferrer() throws Exception {
        sdk();
        JSONObject shop = shown(Shop.class);
        assertEquals("Shop", shop.getJSONObject("properties").getString("_page_title"));
        assertEquals("sale", shop.getJSONObject("custom_properties").getString("tab"));
        JSONObject plain = shown(Plain.class);
        assertEquals("Plain", plain.getJSONObject("properties").getString("_page_title"));
        // The referrer fields carry the previous page, Shop, with its title and URL.
        assertEquals("Shop", plain.getJSONObject("properties").getString("_referrer_title"));
        assertEquals("app://shop", plain.getJSONObject("properties").getString("_referrer_name"));
    }

    @Test
    public void annotatedOrIgnoredActivitySendsNoViewScreen() throws Exception {
        sdk().ignoreAutoTrackActivity(Ignored.class);
        show(Hidden.class);
        show(Ignored.class);
        // Shop is shown last and its event is awaited, so the check that Hidden and Ignored sent
        // nothing runs after the tracker has handled all three pages.
        shown(Shop.class);
        assertTrue(sent("_appViewScreen", "_page_title", "Hidden").isEmpty());
        assertTrue(sent("_appViewScreen", "_page_title", "Ignored").isEmpty());
    }

    @Test
    public void clickSendsViewIdAndPropertiesThroughListenerWrappedOnce() throws Exception {
        SolarEngineManager sdk = sdk();
        Plain page = show(Plain.class);
        sdk.setViewId(page.buy, "buy-1");
        sdk.setViewProperties(page.buy, new JSONObject().put("sku", "gem"));
        page.buy.requestLayout();
        // The layout request is run on the idled main looper before the click.
        shadowOf(Looper.getMainLooper()).idle();
        page.buy.performClick();
        JSONObject click = next(0, "_appViewClick", "_element_id", "buy-1");
        assertEquals("gem", click.getJSONObject("properties").getString("sku"));
        assertEquals(1, page.clicks);
        // One own-listener call and one click event show the listener was wrapped only once.
        assertEquals(1, sent("_appViewClick", "_element_id", "buy-1").size());
    }

    @Test
    public void aStoppedActivityLeavesClickListenersUnwrapped() throws Exception {
        sdk();
        ActivityController<Plain> controller = Robolectric.buildActivity(Plain.class).setup();
        // The page is paused and stopped before a new button is added.
        Plain page = controller.pause().stop().get();
        Button late = new Button(page);
        View.OnClickListener own = v -> page.clicks++;
        late.setOnClickListener(own);
        ((ViewGroup) page.buy.getParent()).addView(late);
        page.buy.getViewTreeObserver().dispatchOnGlobalLayout();
        // After a layout pass on the stopped page, the new button still has its own listener.
        assertSame(own, shadowOf(late).getOnClickListener());
    }

    @Test
    public void ignoredViewsAndSwitchesSilenceClicks() throws Exception {
        SolarEngineManager sdk = sdk();
        Plain page = show(Plain.class);
        sdk.setViewId(page.buy, "off");
        sdk.setViewId(page.icon, "icon");
        // ImageButton is ignored as a type, so the icon's click sends nothing.
        sdk.ignoreViewType(ImageButton.class);
        page.icon.performClick();
        // The three clicks that follow carry the id off, and each is blocked in turn by the click
        // switch, the global switch and ignoreView.
        sdk.disableAutoTrackAppClick();
        page.buy.performClick();
        sdk.enableAutoTrackAppClick();
        sdk.disableAutoTrack();
        page.buy.performClick();
        sdk.enableAutoTrack();
        sdk.ignoreView(page.buy);
        page.buy.performClick();
        sdk.restoreView(page.buy);
        sdk.setViewId(page.buy, "on");
        page.buy.performClick();
        next(0, "_appViewClick", "_element_id", "on");
        // Five own-listener calls, one on the icon and four on buy, show that tracking never
        // blocks the click itself.
        assertEquals(5, page.clicks);
        assertTrue(sent("_appViewClick", "_element_id", "icon").isEmpty());
        assertTrue(sent("_appViewClick", "_element_id", "off").isEmpty());
    }

    @Test
    public void bridgedWebViewGetsIdChanges() throws Exception {
        SolarEngineManager sdk = sdk();
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        sdk.setJsBridge(page);
        // Each id change loads a URL on the WebView that ends with an onDataChange call, while the
        // channel goes through onPropertiesDataChange.
        assertPushed(page, () -> sdk.login("a1"), "onDataChange(\"_account_id\",\"a1\")");
        assertPushed(page, () -> sdk.setVisitorID("v1"), "onDataChange(\"_visitor_id\",\"v1\")");
        assertPushed(page, () -> sdk.setGaid("g1"), "onDataChange(\"_gaid\",\"g1\")");
        assertPushed(page, () -> GetOaidManager.setDeviceOaid("o1"), "onDataChange(\"_oaid\",\"o1\")");
        assertPushed(page, () -> sdk.setChannel("c1"), "onPropertiesDataChange(\"_channel\",\"c1\")");
    }

    static void assertPushed(WebView page, Runnable change, String call) {
        change.run();
        // The main looper is idled before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith(call));
    }
}
