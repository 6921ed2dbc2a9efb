package com.reyun.solar.engine;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.reyun.solar.engine.autotrack.AutoTrackManager;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAppClickModel;
import com.reyun.solar.engine.infos.SEAppReEngagementModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.infos.SEViewScreenModel;
import com.reyun.solar.engine.net.api.ReportService;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.CheckUtil;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.TimerEventUtil;
import com.reyun.solar.engine.utils.store.AttributionUtil;
import com.reyun.solar.engine.utils.store.NativeInteractiveH5Util;
import com.reyun.solar.engine.utils.store.PresetPropertiesUtil;
import com.reyun.solar.engine.utils.store.ReportUtil;
import com.reyun.solar.engine.utils.store.Util;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SolarEngine SDK
 * <p>Description : SolarEngine SDK
 */
public final class SolarEngineManager {
    public static final String TAG = "SolarEngineSDK.SolarEngine";

    /**
     * Private so the holder field stays the only instance.
     */
    private SolarEngineManager() {
    }

    /**
     * @return SolarEngine manager for Singleton Mode
     */
    public static SolarEngineManager getInstance() {
        return ClassHolder.SOLAR_ENGINE_MANAGER;
    }

    /**
     * Gates only the initialize overloads. The guards in the other methods read isInit instead, so
     * the two flags are checked separately.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Holder idiom: SOLAR_ENGINE_MANAGER is built when ClassHolder is first loaded, which happens
     * on the first getInstance call. JVM class initialization makes that single construction
     * thread-safe without explicit locking.
     */
    public static final class ClassHolder {
        public static final SolarEngineManager SOLAR_ENGINE_MANAGER = new SolarEngineManager();
    }

    /**
     * Every CheckUtil.isInit and isCanTrackEvent guard in this class reads this flag. It is
     * volatile so the guards see its current value without taking the instance lock.
     */
    public volatile boolean isInit = false;

    /**
     * Pre-initialize the SDK.
     *
     * @param preInitAppKey PreInit App Key
     */
    public synchronized void preInit(Context context, String preInitAppKey) {
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,preInit: appkey = " + preInitAppKey);
        PreInitManager preInitManager = new PreInitManager(context, preInitAppKey);
        preInitManager.doPreInit();
    }

    /**
     * Initialize the SDK.
     *
     * @param appKey App Key
     * @param config SDK Config
     */
    public synchronized void initialize(Context context, String appKey, SolarEngineConfig config) {
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,initialize: appkey = " + appKey);
        // Only the first initialize call on this instance gets past this point; the flag is set
        // before Global starts, so a second call logs an error and returns, whichever overload it
        // uses. Nothing in this class sets the flag back to false.
        if (initialized.compareAndSet(false, true)) {
            // A null config is replaced by a default built from an empty Builder, so Global never
            // receives a null config from here.
            if (Objects.isNull(config)) {
                config = new SolarEngineConfig.Builder().build();
            }
            // This overload passes no user ID and no callback.
            Global.getInstance().initialize(context, appKey, null, config, null);
        } else {
            Log.e(TAG, "Please do not call init repeatedly");
        }
    }

    /**
     * Initialize the SDK and set the callback function for initialization
     *
     * @param appKey       App Key
     * @param config       SDK Config
     * @param initCallback initialize callback
     */
    public synchronized void initialize(Context context, String appKey, SolarEngineConfig config,
                                        OnInitializationCallback initCallback) {
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,initialize: appkey = " + appKey);
        if (initialized.compareAndSet(false, true)) {
            if (Objects.isNull(config)) {
                config = new SolarEngineConfig.Builder().build();
            }
            // Same as the plain overload, but it forwards the caller's callback, which may be
            // null.
            Global.getInstance().initialize(context, appKey, null, config, initCallback);
        } else {
            Log.e(TAG, "Please do not call init repeatedly");
        }
    }

    /**
     * Initialize the SDK and set user id
     *
     * @param appKey App Key
     * @param userId User ID
     * @param config SDK Config
     */
    public synchronized void initialize(Context context, String appKey, String userId,
                                        SolarEngineConfig config) {
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,initialize: appkey = " + appKey + ",userId :" + userId);
        if (initialized.compareAndSet(false, true)) {
            if (Objects.isNull(config)) {
                config = new SolarEngineConfig.Builder().build();
            }
            // Same as the plain overload, but userId is forwarded as given and may be null.
            Global.getInstance().initialize(context, appKey, userId, config, null);
        } else {
            Log.e(TAG, "Please do not call init repeatedly");
        }

    }


    /**
     * Whether the oversea region is GDPR area
     *
     * @param isGDPRArea Whether the oversea region is GDPR area
     */
    public void setGDPRArea(boolean isGDPRArea) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setGDPRArea: isGDPRArea = " + isGDPRArea);
        Global.getInstance().getConfig().setGDPRArea(isGDPRArea);
    }

    /**
     * set the logged-in account ID
     *
     * @param accountID account ID
     */
    public void login(String accountID) {
        // Unlike logout, login has no init check, so the account ID is written to user info even
        // before initialize.
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,login: accountID = " + accountID);
        Global.getInstance().getUserInfo().setAccountId(accountID);
    }

    /**
     * log out, clear the logged-in account ID
     */
    public void logout() {
        // Logout needs init, while login does not. A logout before init is ignored, and any
        // account ID set by an earlier login stays in place.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,logout");
        Global.getInstance().getUserInfo().clearAccountID();
    }

    /**
     * set channel
     *
     * @param channel channel
     */
    public void setChannel(String channel) {
        // The channel is stored only when CheckUtil accepts it. A rejected channel is dropped
        // without a log line from this method.
        if (CheckUtil.isCanSetChannel(channel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setChannel: channel = " + channel);
            Global.getInstance().getUserInfo().setChannel(channel);
        }

    }

    /**
     * set Visitor ID
     *
     * @param visitorID Visitor ID
     */
    public void setVisitorID(String visitorID) {
        // No init check and no validation here: null or empty values go straight to user info.
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,setVisitorID: visitorID = " + visitorID);
        Global.getInstance().getUserInfo().setVisitorID(visitorID);
    }


    /**
     * set Gaid
     *
     * @param gaid google的GADID值
     */
    public void setGaid(String gaid) {
        // A GAID set before init is dropped, not queued.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }

        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setGaid: gaid = " + gaid);
        Global.getInstance().getUserInfo().setGaid(gaid);
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, int value) {
        // Context is checked before logging. The key is checked after logging, so an illegal key
        // still appears in the debug log but is never stored. The same order applies to every
        // setSuperProperties overload below.
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        // Illegal keys are ignored; the value of the property held under that key stays unchanged.
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, long value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, float value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, double value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, boolean value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, String value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);

        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, JSONObject value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * set super property
     * <p>It will add key & value pairs in the event properties when tracking events。
     *
     * @param context context
     * @param key     property key
     * @param value   property value
     */
    public void setSuperProperties(Context context, String key, JSONArray value) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSuperProperties: key = " + key + ",value:" + value);
        if (CheckUtil.isLegalkey(key)) {
            Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
        }
    }

    /**
     * delete super property
     *
     * @param context context
     * @param key     property key
     */
    public void unsetSuperProperty(Context context, String key) {
        // Only the context is checked here; the key goes to the property manager unvalidated.
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,unsetSuperProperty: key = " + key);
        Global.getInstance().getPropertyManager(context).unsetSuperProperty(key);
    }

    /**
     * clear super property
     *
     * @param context context
     */
    public void clearSuperProperties(Context context) {
        if (!CheckUtil.checkContext(context)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,clearSuperProperties!");
        Global.getInstance().getPropertyManager(context).clearSuperProperties();
    }

    /**
     * @return Visitor ID, or null if the SDK is not initialized
     */
    public String getVisitorID() {
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,getVisitorID");
        // Returns null before init, so callers cannot tell "not initialized" apart from a stored
        // null visitor ID.
        if (!CheckUtil.isInit(isInit)) {
            return null;
        }
        return Global.getInstance().getUserInfo().getVisitorID();
    }

    /**
     * @return the account ID, or null if the SDK is not initialized
     */
    public String getAccountID() {
        Log.d(TAG, "SolarEngineSDK Version:1.2.9.0,getAccountID");
        if (!CheckUtil.isInit(isInit)) {
            return null;
        }
        return Global.getInstance().getUserInfo().getAccountID();
    }

    /**
     * @return the distinct ID of the device, or null if the SDK is not initialized
     */
    public String getDistinctId() {
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,getDistinctId!");
        if (!CheckUtil.isInit(isInit)) {
            return null;
        }
        return Global.getInstance().getDeviceInfo().getDistinctId();
    }

    /**
     * @return attribution data, or null if the SDK is not initialized
     */
    public JSONObject getAttribution() {
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,getAttribution!");
        if (!CheckUtil.isInit(isInit)) {
            return null;
        }
        return AttributionUtil.getAttribution();
    }

    /**
     * @return preset event properties
     */
    public JSONObject getPresetProperties() {
        // Returns null both before init and when the util yields no properties. The two branches
        // below return the same value that the util gave.
        if (!CheckUtil.isInit(isInit)) {
            return null;
        }
        JSONObject presetProperties = PresetPropertiesUtil.getPresetProperties();
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,getPresetProperties:presetProperties =" + presetProperties);
        if (!Objects.isNull(presetProperties)) {
            return presetProperties;
        } else {
            return null;
        }
    }

    /**
     * report tracking event immediately
     */
    public void reportEventImmediately() {
        // Two gates must pass: init, then ReportUtil readiness. If either fails, the call is
        // dropped without any logging from this method.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        if (!ReportUtil.isEventReportReady()) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,reportEventImmediately!");
        ReportService.getInstance().reportEvent(false);
    }


    /**
     * set custom properties of a preset event
     *
     * @param presetEventType  preset event type
     * @param customProperties custom properties
     */
    public synchronized void setPresetEventProperties(PresetEventType presetEventType, JSONObject customProperties) {
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setPresetEventProperties: presetEventType = "
                + presetEventType + ",customProperties:" + customProperties);
        // Invalid properties are rejected before the manager is touched. presetEventType itself is
        // not checked here.
        if (!CheckUtil.isCanSetPresetEventProperties(customProperties)) {
            return;
        }

        PresetEventManager.getInstance().setPresetEventProperties(presetEventType, customProperties);

    }


    /**
     * set javascript bridge
     *
     * @param x5webView the variable webView in x5WebView class
     */
    public void setJsBridge(Object x5webView) {
        // Accepts any Object, because the X5 web view type is not referenced at compile time here.
        // The util receives it as-is.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setJsBridge:x5WebView = " + x5webView);
        NativeInteractiveH5Util.setX5JsBridge(x5webView);
    }

    /**
     * set javascript bridge
     *
     * @param webView the webView object
     */
    public void setJsBridge(WebView webView) {
        // Bridges set before init are not kept; the call must be repeated after initialize.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setJsBridge:webView = " + webView);
        NativeInteractiveH5Util.setNativeJsBridge(webView);
    }

    /**
     * Set up callback for Deep Link
     *
     * @param callback the callback for Deep Link
     */
    public void setDeepLinkCallback(DeepLinkCallBack callback) {
        // A null callback is ignored, so this method cannot clear a callback that was set earlier.
        if (Objects.isNotNull(callback)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setDeepLinkCallback!");
            Global.getInstance().setDeepLinkCallBack(callback);
        }
    }

    /**
     * Set up callback for delayed Deep Link
     *
     * @param deepLinkCallback the callback for delayed Deep Link
     */
    public void setDelayDeepLinkCallback(DelayDeepLinkCallback deepLinkCallback) {
        // A null callback is ignored here as well; any earlier callback remains in place.
        if (Objects.isNotNull(deepLinkCallback)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setDelayDeepLinkCallback!");
            Global.getInstance().setDelayDeepLinkCallback(deepLinkCallback);
        }
    }

    /**
     * Set SDK source
     *
     * @param seSdkSource  SDK source
     */
    public void setSeSdkSource(SeSdkSource seSdkSource) {
        // A null source is ignored, leaving any earlier source in place.
        if (Objects.isNotNull(seSdkSource)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setSeSdkSource:seSdkSource =" + seSdkSource);
            Global.getInstance().setSeSdkSource(seSdkSource);
        }
    }

    /**
     * analyse and report the deep link uri that opened the app
     *
     * @param appDeepLinkUri App Deep Link
     */
    public void appDeeplinkOpenURI(Uri appDeepLinkUri) {
        // Drops the call when the SDK is not initialized or the URI is null.
        if (!CheckUtil.isInit(isInit) || !Objects.isNotNull(appDeepLinkUri)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,appDeeplinkOpenURI:uri =" + appDeepLinkUri);
        DeepLinkManager.getInstance().analysisUriAndReport(appDeepLinkUri);
    }

    /**
     * track custom events
     *
     * @param seCustomEventModel custom event model 。
     */
    public synchronized void track(SECustomEventModel seCustomEventModel) {
        // Only a model that CheckUtil accepts is logged and tracked. A rejected model produces no
        // event.
        if (CheckUtil.isValidEventModel(seCustomEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,track: seCustomEventModel = " + seCustomEventModel.toString());
            // A custom event puts the model's pre-event data in the fourth slot and custom
            // properties in the fifth. The third slot is always null in this class.
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT,
                    seCustomEventModel.getCustomEventName(), null, seCustomEventModel.getPreEventData(),
                    seCustomEventModel.getCustomProperties()));
        }
    }

    /**
     * track event
     *
     * @param event the event to track
     */
    public synchronized void track(TrackEvent event) {
        // Every track overload, model method and user-property method funnels into this method, so
        // this is the one place where events are dropped before init. The nested calls take the
        // same monitor again, which Java allows because synchronized is reentrant.
        if (CheckUtil.isCanTrackEvent(isInit)) {
            // The null check guards only the _appImp branch. sendAppImpCreate runs before the
            // director receives the event, and only for events whose type name is exactly
            // "_appImp".
            if (Objects.isNotNull(event) && event.getTrackEventType().getTrackEventName().equals("_appImp")) {
                Util.sendAppImpCreate(event);
            }
            // Reached for every event that passes the init gate, including events that are not
            // _appImp.
            Global.getInstance().getDirector().trackEvent(event);
        }
    }

    /**
     * track custom event .
     *
     * @param customEventName custom event name
     * @param customProperties custom event properties
     * @param preEventData previous event data
     */
    public synchronized void track(String customEventName, JSONObject customProperties, JSONObject preEventData) {
        // No validation here beyond what track(TrackEvent) does, so the event name is passed
        // through unchecked.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT,
                customEventName, null, preEventData, customProperties));
    }


    /**
     * track custom event.
     *
     * @param customEventName  custom event name
     * @param customProperties custom event properties
     */
    public synchronized void track(String customEventName, JSONObject customProperties) {
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT,
                customEventName, null, null, customProperties));
    }

    /**
     * track timer event.
     *
     * @param event Custom event track
     */
    public synchronized void trackTimerEvent(TrackEvent event) {
        // Adds nothing beyond track(TrackEvent), including the init gate. A null from
        // createTimerEvent before init reaches track, where the init gate drops it.
        track(event);
    }

    /**
     * track app Revenue Ad impression.
     *
     * @param seAdImpEventModel app Revenue Ad impression model
     */
    public synchronized void trackAdImpression(SEAdImpEventModel seAdImpEventModel) {
        if (CheckUtil.isValidEventModel(seAdImpEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAdImpression: seAdImpEventModel = " + seAdImpEventModel.toString());
            // Preset event types carry an empty name, and the type alone identifies them. The
            // fourth slot holds the preset payload built by Objects, not caller pre-event data.
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION,
                    "", null, Objects.createApplicationImpression(seAdImpEventModel.getAdNetworkPlatform(), seAdImpEventModel.getMediationPlatform(),
                    seAdImpEventModel.getAdType(), seAdImpEventModel.getAdNetworkAppID(), seAdImpEventModel.getAdNetworkADID(), seAdImpEventModel.getEcpm(),
                    seAdImpEventModel.getCurrencyType(), seAdImpEventModel.isRenderSuccess()),
                    seAdImpEventModel.getCustomProperties()));
        }
    }

    /**
     * track app Revenue Ad impression.
     *
     * @param adNetworkPlatform     Advertising network platform
     * @param mediationPlatform     Advertising sdk platform
     * @param adType                Advertising format
     * @param adNetworkAppId        APP id
     * @param adNetworkAdId         Advertising id
     * @param ecpm                  Advertising income
     * @param currencyType          Advertising Value Unit
     * @param isRenderSuccess       Advertising redering status
     * @param customProperties      custom event properties
     */
    public synchronized void track(String adNetworkPlatform, String mediationPlatform, int adType,
                                   String adNetworkAppId, String adNetworkAdId, double ecpm,
                                   String currencyType, boolean isRenderSuccess, JSONObject customProperties) {
        // Same payload as trackAdImpression, but without the model validation step.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION,
                "", null, Objects.createApplicationImpression(adNetworkPlatform, mediationPlatform, adType,
                adNetworkAppId, adNetworkAdId, ecpm, currencyType, isRenderSuccess), customProperties));
    }

    /**
     * track purchase.
     *
     * @param sePurchaseEventModel purchase model
     */
    public synchronized void trackPurchase(SEPurchaseEventModel sePurchaseEventModel) {
        if (CheckUtil.isValidEventModel(sePurchaseEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackPurchase: sePurchaseEventModel = " + sePurchaseEventModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE,
                    "", null,
                    Objects.createApplicationPurchase(sePurchaseEventModel.getOrderId(),
                            sePurchaseEventModel.getPayAmount(), sePurchaseEventModel.getCurrencyType(),
                            sePurchaseEventModel.getPayType(), sePurchaseEventModel.getProductId(),
                            sePurchaseEventModel.getProductName(), sePurchaseEventModel.getProductNum(),
                            sePurchaseEventModel.getPayStatus(), sePurchaseEventModel.getFailReason()),
                    sePurchaseEventModel.getCustomProperties()));
        }
    }

    /**
     * track purchase.
     *
     * @param orderId            order ID
     * @param payAmount          Payment amount
     * @param currencyType       Currency type
     * @param payType            Payment type
     * @param productID          product ID
     * @param productName        product name
     * @param productNumber      product number
     * @param payStatus          pay status
     * @param failReason         Payment failure reason
     * @param customProperties   custom event properties
     */
    public synchronized void track(String orderId, double payAmount, String currencyType, String payType,
                                   String productID, String productName, int productNumber, int payStatus, String failReason, JSONObject customProperties) {
        // Same payload as trackPurchase, without model validation. The overload is told apart from
        // the order overload only by its longer parameter list (ten parameters against six).
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE,
                "", null, Objects.createApplicationPurchase(orderId, payAmount, currencyType, payType,
                productID, productName, productNumber, payStatus, failReason), customProperties));
    }

    /**
     * track application attribution data.
     *
     * @param gdtAdNetwork       Advertising network
     * @param subchannel          sub channel
     * @param gdtAdAccountID     ad account ID
     * @param gdtAdAccountName   ad account name
     * @param gdtAdCampaignId    ad campaign ID
     * @param gdtAdCampaignName  ad campaign name
     * @param gdtOfferID          offer ID(广告计划ID)
     * @param gdtOfferName        offer name(广告计划名称)
     * @param gdtAdCreativeID     ad creative ID(创意ID)
     * @param gdtAdCreativeName   ad creative name(创意名称)
     * @param gdtAttributionPlatform attribution platform
     * @param customProperties   custom event properties
     */
    public synchronized void track(String gdtAdNetwork, String subchannel, String gdtAdAccountID,
                                   String gdtAdAccountName, String gdtAdCampaignId, String gdtAdCampaignName,
                                   String gdtOfferID, String gdtOfferName, String gdtAdCreativeID, String gdtAdCreativeName,
                                   String gdtAttributionPlatform, JSONObject customProperties) {
        // Twelve-argument overload that sends an attribution event. It builds the same payload as
        // trackAttr, without model validation.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APP_ATTR,
                "", null, Objects.createApplicationAttr(gdtAdNetwork, subchannel, gdtAdAccountID, gdtAdAccountName,
                gdtAdCampaignId, gdtAdCampaignName, gdtOfferID, gdtOfferName, gdtAdCreativeID, gdtAdCreativeName,
                gdtAttributionPlatform), customProperties));
    }

    /**
     * track register.
     *
     * @param seRegisterEventModel register model
     */
    public synchronized void trackAppRegister(SERegisterEventModel seRegisterEventModel) {
        if (CheckUtil.isValidEventModel(seRegisterEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAppRegister: seRegisterEventModel = " + seRegisterEventModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_REGISTER,
                    "", null, Objects.createApplicationRegister(seRegisterEventModel.getRegType(),
                    seRegisterEventModel.getStatus()), seRegisterEventModel.getCustomProperties()));
        }
    }

    /**
     * track register.
     *
     * @param regType          register type
     * @param status          Register status
     * @param customProperties custom event properties
     */
    public synchronized void trackAppRegister(String regType, String status, JSONObject customProperties) {

        // No CheckUtil validation, unlike the model variant above it.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_REGISTER,
                "", null, Objects.createApplicationRegister(regType, status), customProperties));
    }

    /**
     * track login
     *
     * @param seLoginEventModel login model
     */
    public synchronized void trackAppLogin(SELoginEventModel seLoginEventModel) {
        if (CheckUtil.isValidEventModel(seLoginEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAppLogin: seLoginEventModel = " + seLoginEventModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_LOGIN,
                    "", null, Objects.createApplicationLogin(seLoginEventModel.getLoginType(),
                    seLoginEventModel.getStatus()), seLoginEventModel.getCustomProperties()));
        }
    }

    /**
     * track login
     *
     * @param loginType        login type
     * @param status          login status
     * @param customProperties custom event properties
     */
    public synchronized void trackAppLogin(String loginType, String status, JSONObject customProperties) {

        // No CheckUtil validation, unlike the model variant above it.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_LOGIN,
                "", null, Objects.createApplicationLogin(loginType, status), customProperties));
    }

    /**
     * track order
     *
     * @param seOrderEventModel order model
     */
    public synchronized void trackOrder(SEOrderEventModel seOrderEventModel) {
        if (CheckUtil.isValidEventModel(seOrderEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackOrder: seOrderEventModel = " + seOrderEventModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_ORDER,
                    "", null, Objects.createApplicationOrder(seOrderEventModel.getOrderId(), seOrderEventModel.getPayAmount()
                    , seOrderEventModel.getCurrencyType(), seOrderEventModel.getPayType(),
                    seOrderEventModel.getStatus()), seOrderEventModel.getCustomProperties()));
        }
    }

    /**
     * track order
     *
     * @param orderId          order ID
     * @param payAmount        Payment amount
     * @param currencyType     Currency type
     * @param payType          Payment type
     * @param status           Ordering status
     * @param customProperties custom event properties
     */
    public synchronized void track(String orderId, double payAmount, String currencyType,
                                   String payType, String status, JSONObject customProperties) {

        // Order overload with six parameters. A call with ten parameters of the matching types
        // resolves to the purchase overload instead.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_ORDER,
                "", null, Objects.createApplicationOrder(orderId, payAmount, currencyType,
                payType, status), customProperties));
    }

    /**
     * track app Revenue Ad click
     *
     * @param adNetworkPlatform   Advertising network platform
     * @param mediationPlatform   Advertising sdk platform
     * @param adType               Advertising format
     * @param adNetworkAdId        Advertising id
     * @param customProperties    custom event properties
     */
    public synchronized void track(String adNetworkPlatform, String mediationPlatform,
                                   int adType, String adNetworkAdId, JSONObject customProperties) {
        // Five-argument ad-click overload. adNetworkAdId is the fourth argument here, while the
        // impression overload takes the app ID before the ad ID.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_AD_CLICK,
                "", null, Objects.createApplicationAdClick(adNetworkPlatform,
                mediationPlatform, adType, adNetworkAdId), customProperties));
    }

    /**
     * track app Revenue Ad click
     *
     * @param adClickEventModel app Revenue Ad click model
     */
    public synchronized void trackAdClick(SEAdClickEventModel adClickEventModel) {
        if (CheckUtil.isValidEventModel(adClickEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAdClick: seAdClickEventModel = " + adClickEventModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_AD_CLICK,
                    "", null,
                    Objects.createApplicationAdClick(adClickEventModel.getAdPlatform(), adClickEventModel.getMediationPlatform(),
                            adClickEventModel.getAdType(), adClickEventModel.getAdNetworkADID()), adClickEventModel.getCustomProperties()));
        }
    }

    /**
     * track App Click
     *
     * @param view             the clicked view
     * @param customProperties custom event properties
     */
    public synchronized void trackAppClick(View view, JSONObject customProperties) {
        // The sixth constructor argument is passed only by the click and view-screen paths in this
        // class.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_CLICK,
                "", null, Objects.createApplicationApplicationClick(view), customProperties, 1));
    }

    /**
     * track App Click
     *
     * @param seAppClickModel app Click model
     */
    public synchronized void trackAppClick(SEAppClickModel seAppClickModel) {
        if (CheckUtil.isValidEventModel(seAppClickModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAppClick: seAppClickModel = " + seAppClickModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_CLICK,
                    "", null, Objects.createApplicationApplicationClick(seAppClickModel.getView()),
                    seAppClickModel.getCustomProperties(), 1));
        }
    }

    /**
     * track App Page View
     *
     * @param activity         activity
     * @param customProperties custom event properties
     */
    public synchronized void trackAppViewScreen(Activity activity, JSONObject customProperties) {
        // Same sixth argument as trackAppClick. The page payload is derived from the given
        // activity.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN,
                "", null, Objects.createApplicationAppViewScreen(activity), customProperties, 1));
    }

    /**
     * track App Page View
     *
     * @param seViewScreenModel App Page View
     */
    public synchronized void trackAppViewScreen(SEViewScreenModel seViewScreenModel) {

        if (CheckUtil.isValidEventModel(seViewScreenModel)) {
            // The tag in this log message says trackAttr, even though this method tracks a view
            // screen.
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAttr: trackAppViewScreen = " + seViewScreenModel.toString());
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN,
                    "", null, Objects.createApplicationAppViewScreen(seViewScreenModel.getActivity()),
                    seViewScreenModel.getCustomProperties(), 1));
        }
    }

    /**
     * track Re-engagement
     *
     * @param seAppReEngagementModel Re-engagement model
     */
    public synchronized void trackAppReEngagement(SEAppReEngagementModel seAppReEngagementModel) {
        if (CheckUtil.isValidEventModel(seAppReEngagementModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAppReEngagement: seAppReEngagementModel CustomProperties = "
                    + seAppReEngagementModel.getCustomProperties());
            // A re-engagement event carries no preset payload, only the model's custom properties.
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APP_RE_ENGAGEMENT, "",
                    null, null, seAppReEngagementModel.getCustomProperties()));
        }
    }

    /**
     * track Attr
     *
     * @param seAttrEventModel Attr model
     */
    public synchronized void trackAttr(SEAttrEventModel seAttrEventModel) {
        if (CheckUtil.isValidEventModel(seAttrEventModel)) {
            Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,trackAttr: seAttrEventModel = " + seAttrEventModel.toString());

            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APP_ATTR,
                    "", null, Objects.createApplicationAttr(seAttrEventModel.getAdNetwork(), seAttrEventModel.getSubChannel(),
                    seAttrEventModel.getAdAccountId(), seAttrEventModel.getAdAccountName(),
                    seAttrEventModel.getAdCampaignId(), seAttrEventModel.getAdCampaignName(),
                    seAttrEventModel.getAdOfferId(), seAttrEventModel.getAdOfferName(),
                    seAttrEventModel.getAdCreativeId(), seAttrEventModel.getAdCreativeName(),
                    seAttrEventModel.getAttributionPlatform()), seAttrEventModel.getCustomProperties()));
        }
    }

    /**
     * track First Event
     *
     * @param seBaseFirstEventModel First Event model
     */
    public synchronized void trackFirstEvent(SEBaseFirstEventModel seBaseFirstEventModel) {
        // The model is not validated here; a new FirstEventManager handles each call, so no state
        // is kept in this class between calls.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        new FirstEventManager().track(seBaseFirstEventModel);

    }

    /**
     * create a timer event
     *
     * @param eventName        event name
     * @param customProperties custom event properties
     * @return the timer event, or null if the SDK is not initialized
     */
    public synchronized TrackEvent createTimerEvent(String eventName, JSONObject customProperties) {
        // Returns null before init. A caller that passes the result to trackTimerEvent will see
        // the event dropped by the init gate in track.
        if (!CheckUtil.isInit(isInit)) {
            return null;
        }
        return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT,
                eventName, null, null, customProperties);
    }

    /**
     * Each event duration time starts , used to calculate event duration time
     *
     * @param eventName Customizable parameters
     */
    public synchronized void eventStart(String eventName) {
        // Empty or null names and pre-init calls are ignored, so no start time is recorded for
        // them.
        if (!Objects.isNotEmpty(eventName) || !CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,eventStart: eventName = " + eventName);
        TimerEventUtil.addEventStart(eventName);
    }

    /**
     * Event end timing, used to calculate event duration time
     *
     * @param eventName        Customizable parameters
     * @param customProperties Personalized parameters
     */
    public synchronized void eventFinish(String eventName, JSONObject customProperties) {
        // There is no init or name check before the log; the init gate in track decides whether
        // the event is kept. The event name given here is the one that must match an earlier
        // eventStart.
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,eventFinish: eventName = " + eventName
                + ",customProperties:" + customProperties);

        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT,
                eventName, null, null, customProperties));
    }

    /**
     * track ABtest
     *
     * @param experimentName ABtest experiment name
     * @param groupName      ABtest experiment group name
     * @param sdkExpVid      ABtest version id
     */
    public synchronized void trackABtestShunt(String experimentName, String groupName, int sdkExpVid) {

        // A shunt event carries no custom properties.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_ABTESTING_SHUNT,
                "", null, Objects.createApplicationABtestShunt(experimentName, groupName, sdkExpVid), null));
    }

    /**
     * set View Id properties
     *
     * @param view   view
     * @param viewId View ID
     */
    public void setViewId(View view, String viewId) {
        // View ID settings made before init are dropped. The same holds for every auto-track
        // setting below.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }

        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setViewId:view =" + view + ",viewId = " + viewId);
        AutoTrackManager.getInstance().setViewId(view, viewId);
    }

    /**
     * set View properties
     *
     * @param view             view
     * @param customProperties Custom Attribute
     */
    public void setViewProperties(View view, JSONObject customProperties) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,setViewProperties:view =" + view + ",customProperties:" + customProperties);
        AutoTrackManager.getInstance().setViewProperties(view, customProperties);
    }

    /**
     * enable App Click tracking
     */
    public void enableAutoTrackAppClick() {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,enableAutoTrackAppClick！");
        AutoTrackManager.getInstance().enableAutoTrackAppClick();
    }

    /**
     * disable App Click tracking
     */
    public void disableAutoTrackAppClick() {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,disableAutoTrackAppClick！");
        AutoTrackManager.getInstance().disableAutoTrackAppClick();
    }


    /**
     * enable App ViewScreen tracking
     */
    public void enableAutoTrackApViewScreen() {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,enableAutoTrackApViewScreen！");
        AutoTrackManager.getInstance().enableAutoTrackApViewScreen();

    }

    /**
     * disable App ViewScreen tracking
     */
    public void disableAutoTrackApViewScreen() {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,disableAutoTrackApViewScreen！");
        AutoTrackManager.getInstance().disableAutoTrackApViewScreen();
    }

    /**
     * enable all tracking
     */
    public void enableAutoTrack() {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,enableAutoTrack！");
        AutoTrackManager.getInstance().enableAutoTrack();
    }


    /**
     * disable all tracking
     */
    public void disableAutoTrack() {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,disableAutoTrack！");
        AutoTrackManager.getInstance().disableAutoTrack();
    }


    /**
     * ignore the activity
     *
     * @param activity the activity to ignore
     */
    public void ignoreAutoTrackActivity(Class<?> activity) {
        // The ignore and restore calls here and below are passed to AutoTrackManager unchanged.
        // This class does not check the class or list arguments for null.
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,ignoreAutoTrackActivity！");
        AutoTrackManager.getInstance().ignoreAutoTrackActivity(activity);

    }

    /**
     * ignore activities
     *
     * @param activities the activities to ignore
     */
    public void ignoreAutoTrackActivities(List<Class<?>> activities) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,ignoreAutoTrackActivities！");
        AutoTrackManager.getInstance().ignoreAutoTrackActivities(activities);
    }

    /**
     * restore activity
     *
     * @param activity the activity to restore
     */
    public void restoreAutoTrackActivity(Class<?> activity) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,restoreAutoTrackActivity！");
        AutoTrackManager.getInstance().restoreAutoTrackActivity(activity);

    }

    /**
     * restore activities
     *
     * @param activities the activities to restore
     */
    public void restoreAutoTrackActivities(List<Class<?>> activities) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,restoreAutoTrackActivities！");
        AutoTrackManager.getInstance().restoreAutoTrackActivities(activities);
    }

    /**
     * ignore View
     *
     * @param view the view to ignore
     */
    public void ignoreView(View view) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,ignoreView:ignoreView =" + view);
        AutoTrackManager.getInstance().ignoreView(view);

    }

    /**
     * restore View
     *
     * @param view the view to restore
     */
    public void restoreView(View view) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,restoreView:restoreView =" + view);
        AutoTrackManager.getInstance().restoreView(view);

    }

    /**
     * ignore view type
     *
     * @param ignoredViewType the type of ignored view
     */
    public void ignoreViewType(Class ignoredViewType) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,ignoreViewType:ignoredViewType =" + ignoredViewType);
        AutoTrackManager.getInstance().ignoreViewType(ignoredViewType);
    }

    /**
     * restore view type
     *
     * @param restoreViewType the type view to restore
     */
    public void restoreViewType(Class restoreViewType) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,restoreViewType:restoreViewType =" + restoreViewType);
        AutoTrackManager.getInstance().restoreViewType(restoreViewType);
    }

    /**
     * User Properties are initialized
     *
     * @param userInit user properties
     */
    public synchronized void userInit(JSONObject userInit) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,userInit: properties = " + userInit);
        // User-property operations share the USER_SET type. The operation name in the second
        // argument decides which operation the event is. The properties object is passed
        // unvalidated.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userInit", userInit));
    }


    /**
     * User Properties append
     *
     * @param userAppend user properties
     */
    public synchronized void userAppend(JSONObject userAppend) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,userAppend: properties = " + userAppend);
        // Same USER_SET event as userInit; only the operation name differs.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userAppend", userAppend));
    }

    /**
     * User Properties add
     *
     * @param userAdd user properties
     */
    public synchronized void userAdd(JSONObject userAdd) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,userAdd: properties = " + userAdd);
        // Same USER_SET event; only the operation name differs.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userAdd", userAdd));
    }

    /**
     * User Properties update
     *
     * @param userUpdate user properties
     */
    public synchronized void userUpdate(JSONObject userUpdate) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,userUpdate: properties = " + userUpdate);

        // Same USER_SET event; only the operation name differs.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET,
                "userUpdate", userUpdate));
    }

    /**
     * User Properties unset
     *
     * @param propertiesKey keys of the user properties to unset
     */
    public synchronized void userUnset(String... propertiesKey) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        // A call with no arguments gives an empty array, so it logs "[]" and still sends a
        // userUnset event.
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,userUnset: keys = " + Arrays.toString(propertiesKey));
        // The key array is turned into a JSON payload by Util before it is tracked.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET,
                "userUnset", Util.alterableStringToJson(propertiesKey)));
    }

    /**
     * User Properties delete
     *
     * @param type delete type  please see {@link SEUserDeleteType}
     */
    public synchronized void userDelete(SEUserDeleteType type) {
        if (!CheckUtil.isInit(isInit)) {
            return;
        }
        Global.getInstance().getLogger().logDebug(TAG, "SolarEngineSDK Version:1.2.9.0,userDelete: seUserDeleteType = " + type);
        // Only DELETE_BY_ACCOUNTID selects the account-ID delete. Any other value, including null,
        // becomes userDeleteByVisitorId. No properties are sent with it.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET,
                (type == SEUserDeleteType.DELETE_BY_ACCOUNTID) ? "userDeleteByAccountId" : "userDeleteByVisitorId", null));
    }
}
