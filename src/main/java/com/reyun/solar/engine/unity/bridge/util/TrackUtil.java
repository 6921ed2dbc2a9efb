/*
 * Converts JSON strings from the Unity bridge into SolarEngine event models and hands each to the
 * matching SolarEngineManager call. Each public method is static and independent. It checks its
 * main string argument for emptiness, parses it with org.json and reads fields with opt* getters,
 * so absent keys fall back to defaults instead of failing. Parse errors are logged rather than
 * thrown back to the caller. The timer methods are the one pair that must be called in order:
 * createTimerEvent returns a JSON string that the caller later passes unchanged to sendTimerTrack,
 * which replays the stored start time.
 */
package com.reyun.solar.engine.unity.bridge.util;

import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdClickFirstEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAppAttrFirstEventModel;
import com.reyun.solar.engine.infos.SEAppImpFirstEventModel;
import com.reyun.solar.engine.infos.SEAppLoginFirstEventModel;
import com.reyun.solar.engine.infos.SEAppOrderFirstEventModel;
import com.reyun.solar.engine.infos.SEAppPurFirstEventModel;
import com.reyun.solar.engine.infos.SEAppRegisterFirstEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SECustomFirstEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; the private constructor below blocks instantiation.
 */
public final class TrackUtil {

    /**
     * Prefix for every error log written by this class.
     */
    private static final String TAG = "SEU.TrackUtil";

    private TrackUtil() {
    }

    /**
     * Expects a JSON object string. Missing keys become defaults: strings "", _ad_type 0, _ad_ecpm
     * NaN and _is_rendered false. _customProperties is null when absent or when its value is not a
     * JSON object.
     */
    public static void sendAppImpTrack(String seAdImpData){
        if (TextUtils.isEmpty(seAdImpData)) {
            Log.e(TAG ,"app_imp data event can not be empty");
            return;
        }

        try {
            // Malformed JSON throws here and lands in the catch below, so no impression is
            // tracked.
            JSONObject impData = new JSONObject(seAdImpData);
            String adPlatform = impData.optString("_ad_platform");
            String mediationPlatform = impData.optString("_mediation_platform");
            int adType = impData.optInt("_ad_type");
            String adAppId = impData.optString("_ad_appid");
            String adId = impData.optString("_ad_id");
            double ecpm = impData.optDouble("_ad_ecpm");
            String currencyType = impData.optString("_currency_type");
            boolean isAdRendered = impData.optBoolean("_is_rendered");
            JSONObject customProperties = impData.optJSONObject("_customProperties");

            // Constructor arguments are positional, so their order must match SEAdImpEventModel's
            // parameter order, not the order the keys were read in.
            SEAdImpEventModel seAdImpEventModel = new SEAdImpEventModel(
                    adPlatform,
                    mediationPlatform,
                    adType,
                    adAppId,
                    adId,
                    ecpm,
                    currencyType,
                    isAdRendered,
                    customProperties);

            SolarEngineManager.getInstance().trackAdImpression(seAdImpEventModel);

        }  catch (Exception e) {
            Log.e(TAG ,"sendAppImpTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Same parse-then-dispatch flow as sendAppImpTrack. A missing _pay_amount becomes NaN, while
     * _product_num and _pay_status become 0.
     */
    public static void sendAppPurchaseTrack(String sePurchaseData){
        if (TextUtils.isEmpty(sePurchaseData)) {
            Log.e(TAG ,"app_purchase event data can not be empty");
            return;
        }

        try {
            JSONObject purchaseData = new JSONObject(sePurchaseData);
            String orderId = purchaseData.optString("_order_id");
            double payAmount = purchaseData.optDouble("_pay_amount");
            String currencyType = purchaseData.optString("_currency_type");
            String payType = purchaseData.optString("_pay_type");
            String productId = purchaseData.optString("_product_id");
            String productName = purchaseData.optString("_product_name");
            int productNum = purchaseData.optInt("_product_num");
            int payStatus = purchaseData.optInt("_pay_status");
            String failedReason = purchaseData.optString("_fail_reason");
            JSONObject customProperties = purchaseData.optJSONObject("_customProperties");

            // Positional arguments; the order must stay in step with the SEPurchaseEventModel
            // constructor.
            SEPurchaseEventModel sePurchaseEventModel = new SEPurchaseEventModel(orderId,
                    payAmount,
                    currencyType,
                    payType,
                    productId,
                    productName,
                    productNum,
                    payStatus,
                    failedReason,
                    customProperties);

            SolarEngineManager.getInstance().trackPurchase(sePurchaseEventModel);

        }  catch (Exception e) {
            Log.e(TAG ,"sendAppPurchaseTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Only eventName is required. Properties are optional, and the pre-event data argument of the
     * model is always null here.
     */
    public static void sendCustomTrack(String eventName, String customProperties){
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG ,"custom event name can not be empty");
            return;
        }

        try {
            JSONObject properties = null;
            // The literal text "null" is treated like no properties, so the model gets null
            // instead of JSON parsing throwing. Any other non-object text throws and the event is
            // dropped.
            if(Objects.isNotEmpty(customProperties) && !customProperties.equals("null")) {
                properties = new JSONObject(customProperties);
            }
            SECustomEventModel seCustomEventModel = new SECustomEventModel(eventName, null, properties);
            SolarEngineManager.getInstance().track(seCustomEventModel);
        } catch (Exception e) {
            Log.e(TAG, "sendCustomTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Returns null for an empty name, empty data, or data that is not a JSON object. Otherwise
     * returns a string such as {"trackTime":T,"timerEventName":"level","timerEventData":{"lv":3}}
     * for name "level", data {"lv":3} and current time T.
     */
    public static String createTimerEvent(String eventName, String data){
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG ,"timer event name can not be empty");
            return null;
        }

        if (TextUtils.isEmpty(data)) {
            Log.e(TAG ,"timer event data can not be empty");
            return null;
        }

        try {
            JSONObject timerJson = new JSONObject();
            // Captures the creation time in epoch milliseconds. sendTimerTrack restores it later,
            // so the event carries this moment rather than the send time.
            timerJson.put("trackTime", System.currentTimeMillis());
            timerJson.put("timerEventName", eventName);
            // Parsing data here rejects non-object input early, and also nests it as an object
            // rather than as an escaped string.
            timerJson.put("timerEventData", new JSONObject(data));
            return timerJson.toString();
        } catch (Exception e) {
            Log.e(TAG, "createTimerEvent failed , see the details : " + e.toString());
        }
        // Reached only when an exception was caught above.
        return null;
    }


    /**
     * Expects the string returned by createTimerEvent. A missing trackTime reads as 0, a missing
     * name as "", and missing or non-object timerEventData as null.
     */
    public static void sendTimerTrack(String timerData){
        if (TextUtils.isEmpty(timerData)) {
            Log.e(TAG ,"timer event data can not be empty");
            return;
        }

        try {
            JSONObject data = new JSONObject(timerData);
            long trackTime = data.optLong("trackTime");
            String eventName = data.optString("timerEventName");
            JSONObject timerEventData = data.optJSONObject("timerEventData");
            // Builds a raw TrackEvent of the timer type; the two nulls fill the arguments between
            // the name and the data.
            TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT, eventName, null, null,timerEventData);
            // Must run after construction and before trackTimerEvent, so the stored creation time
            // replaces whatever time the new event holds.
            trackEvent.setTrackTime(trackTime);
            SolarEngineManager.getInstance().trackTimerEvent(trackEvent);
        }  catch (Exception e) {
            Log.e(TAG, "sendTimerTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Reads _reg_type and _status as strings, defaulting to "", and forwards them with the
     * optional custom properties.
     */
    public static void sendAppRegisterTrack(String registerData){
        if (TextUtils.isEmpty(registerData)) {
            Log.e(TAG ,"app_register event data can not be empty");
            return;
        }

        try {
            JSONObject registerDataJson = new JSONObject(registerData);
            String registerType = registerDataJson.optString("_reg_type");
            String status =  registerDataJson.optString("_status");
            JSONObject customProperties =  registerDataJson.optJSONObject("_customProperties");

            SERegisterEventModel seRegisterEventModel = new SERegisterEventModel(registerType, status, customProperties);
            SolarEngineManager.getInstance().trackAppRegister(seRegisterEventModel);

        }  catch (Exception e) {
            Log.e(TAG, "sendAppRegisterTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Same shape as sendAppRegisterTrack, but with _login_type in place of _reg_type.
     */
    public static void sendAppLoginTrack(String loginData) {
        if (TextUtils.isEmpty(loginData)) {
            Log.e(TAG ,"app_login event data can not be empty");
            return;
        }

        try {
            JSONObject loginDataJson = new JSONObject(loginData);
            String loginType = loginDataJson.optString("_login_type");
            String status =  loginDataJson.optString("_status");
            JSONObject customProperties =  loginDataJson.optJSONObject("_customProperties");

            SELoginEventModel seLoginEventModel = new SELoginEventModel(loginType, status, customProperties);
            SolarEngineManager.getInstance().trackAppLogin(seLoginEventModel);
        } catch (Exception e) {
            Log.e(TAG, "sendAppLoginTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * A missing _pay_amount becomes NaN and the string fields become "".
     */
    public static void sendAppOrderTrack(String orderData) {
        if (TextUtils.isEmpty(orderData)) {
            Log.e(TAG ,"app_order event data can not be empty");
            return;
        }

        try {
            JSONObject orderDataJson = new JSONObject(orderData);
            String orderId =  orderDataJson.optString("_order_id");
            double payAmount =  orderDataJson.optDouble("_pay_amount");
            String currencyType =  orderDataJson.optString("_currency_type");
            String payType =  orderDataJson.optString("_pay_type");
            String status =  orderDataJson.optString("_status");
            JSONObject customProperties =  orderDataJson.optJSONObject("_customProperties");

            // Positional arguments; their order must match SEOrderEventModel.
            SEOrderEventModel seOrderEventModel = new SEOrderEventModel(orderId, payAmount, currencyType, payType, status, customProperties);
            SolarEngineManager.getInstance().trackOrder(seOrderEventModel);
        } catch (Exception e) {
            Log.e(TAG, "sendAppOrderTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * A missing _ad_type becomes 0. Note that the ad type is passed before the ad ID, unlike the
     * order the keys are read in.
     */
    public static void sendAppClickTrack(String clickData) {
        if (TextUtils.isEmpty(clickData)) {
            Log.e(TAG ,"app_click event data can not be empty");
            return;
        }

        try {
            JSONObject clickDataJson = new JSONObject(clickData);
            String adPlatform =  clickDataJson.optString("_ad_platform");
            String mediationPlatform =  clickDataJson.optString("_mediation_platform");
            String adId =  clickDataJson.optString("_ad_id");
            int adType =  clickDataJson.optInt("_ad_type");
            JSONObject customProperties =  clickDataJson.optJSONObject("_customProperties");

            SEAdClickEventModel seAdClickEventModel = new SEAdClickEventModel(adPlatform, mediationPlatform, adType, adId, customProperties);
            SolarEngineManager.getInstance().trackAdClick(seAdClickEventModel);

        } catch (Exception e) {
            Log.e(TAG, "sendAppClickTrack failed , see the details : " + e.toString());
        }
    }

    /**
     * Only properties is checked for emptiness. eventType is matched by exact string.
     */
    public static void setPresetEvent(String eventType, String properties) {

        if (TextUtils.isEmpty(properties)) {
            Log.e(TAG ,"preset event data can not be empty");
            return;
        }

        PresetEventType presetEventType = null;
        // Maps the four known names to PresetEventType values. Any other name leaves
        // presetEventType null, and that null is still passed on below.
        switch (eventType) {
            case "SEPresetEventTypeAppAll":
                presetEventType = PresetEventType.All;
                break;
            case "SEPresetEventTypeAppStart":
                presetEventType = PresetEventType.AppStart;
                break;
            case "SEPresetEventTypeAppEnd":
                presetEventType = PresetEventType.AppEnd;
                break;
            case "SEPresetEventTypeAppInstall":
                presetEventType = PresetEventType.AppInstall;
                break;
            default:
                break;
        }

        // The literal text "null" passes null properties without parsing, since new
        // JSONObject("null") would throw.
        if (properties.equals("null")) {
            SolarEngineManager.getInstance().setPresetEventProperties(presetEventType, null);
            return;
        }

        try {
            JSONObject propertiesObject = new JSONObject(properties);
            SolarEngineManager.getInstance().setPresetEventProperties(presetEventType, propertiesObject);
        } catch (JSONException e) {
            Log.e(TAG, "setPresetEvent failed , see the details : " + e.toString());
        }

    }

    /**
     * Every field is read as a string defaulting to "". The campaign ID is read from key
     * adCampaignId with no leading underscore, so senders must use that exact spelling.
     */
    public static void sendAppAttrTrack(String attrData){
        if (TextUtils.isEmpty(attrData)) {
            Log.e(TAG ,"app_attr event data can not be empty");
            return;
        }

        try {
            JSONObject attrDataJson = new JSONObject(attrData);
            String adNetwork =  attrDataJson.optString("_adnetwork");
            String subChannel =  attrDataJson.optString("_sub_channel");
            String adaccountId =  attrDataJson.optString("_adaccount_id");
            String adaccountName =  attrDataJson.optString("_adaccount_name");
            String adCampaignId =  attrDataJson.optString("adCampaignId");
            String adCampaignName =  attrDataJson.optString("_adcampaign_name");
            String adOfferId =  attrDataJson.optString("_adoffer_id");
            String adOfferName =  attrDataJson.optString("_adoffer_name");
            String adCreativeId =  attrDataJson.optString("_adcreative_id");
            String adCreativeName =  attrDataJson.optString("_adcreative_name");
            String attributionPlatform =  attrDataJson.optString("_attribution_platform");
            JSONObject customProperties =  attrDataJson.optJSONObject("_customProperties");

            // Twelve positional arguments; their order must match the SEAttrEventModel
            // constructor.
            SEAttrEventModel seAppAttrEventModel = new SEAttrEventModel(adNetwork,
                    subChannel,
                    adaccountId,
                    adaccountName,
                    adCampaignId,
                    adCampaignName,
                    adOfferId,
                    adOfferName,
                    adCreativeId,
                    adCreativeName,
                    attributionPlatform,
                    customProperties);
            SolarEngineManager.getInstance().trackAttr(seAppAttrEventModel);

        }  catch (Exception e) {
            Log.e(TAG ,"sendAppAttrTrack failed , see the details : " + e.toString());
        }
    }


    /**
     * Dispatches one of eight first-event models by the _event_type value. Each model is filled
     * through setters and sent with trackFirstEvent.
     */
    public static void sendFirstEventTrack(String seFirstEventData){
        if (TextUtils.isEmpty(seFirstEventData)) {
            Log.e(TAG ,"first event data can not be empty");
            return;
        }

        try {
            JSONObject firstEventData = new JSONObject(seFirstEventData);

            // Without _event_type the method returns silently, with no log. An unrecognised type
            // also matches no case below and does nothing.
            if(firstEventData.has("_event_type")){
                String firstEventType = firstEventData.optString("_event_type");
                // The check ID and custom properties are read once, before the switch, and every
                // case uses them.
                String checkId = firstEventData.optString("_first_event_check_id");
                JSONObject customProperties = firstEventData.optJSONObject("_customProperties");
                // Recognised types: _appImp, _appPur, _appOrder, _appLogin, _appReg, _appClick,
                // _appAttr and _custom_event.
                switch (firstEventType){
                    case "_appImp":
                        // Reads the same keys as sendAppImpTrack, with the same defaults, but
                        // fills the model with setters.
                        SEAppImpFirstEventModel adImpEventModel = new SEAppImpFirstEventModel();
                        String adAppId = firstEventData.optString("_ad_appid");
                        String adId = firstEventData.optString("_ad_id");
                        String adPlatform = firstEventData.optString("_ad_platform");
                        String mediationPlatform = firstEventData.optString("_mediation_platform");
                        String currencyType = firstEventData.optString("_currency_type");
                        double ecpm = firstEventData.optDouble("_ad_ecpm");
                        int adType = firstEventData.optInt("_ad_type");
                        boolean isAdRendered = firstEventData.optBoolean("_is_rendered");

                        adImpEventModel.setAdNetworkPlatform(adPlatform);
                        adImpEventModel.setMediationPlatform(mediationPlatform);
                        adImpEventModel.setAdType(adType);
                        adImpEventModel.setAdNetworkAppID(adAppId);
                        adImpEventModel.setAdNetworkADID(adId);
                        adImpEventModel.setEcpm(ecpm);
                        adImpEventModel.setCurrencyType(currencyType);
                        adImpEventModel.setRenderSuccess(isAdRendered);
                        // A missing check ID reads as "" from optString. The setter is skipped
                        // then, so the model keeps its own default; every case below repeats this
                        // rule.
                        if (Objects.isNotEmpty(checkId)) {
                            adImpEventModel.setCheckId(checkId);
                        }
                        // customProperties is null when absent or not an object, and the setter is
                        // skipped in that case; every case repeats this.
                        if(Objects.isNotNull(customProperties)){
                            adImpEventModel.setCustomProperties(customProperties);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(adImpEventModel);
                        break;
                    case "_appPur":
                        // Same keys and defaults as sendAppPurchaseTrack: _pay_amount becomes NaN
                        // and the counts become 0 when missing.
                        SEAppPurFirstEventModel purModel = new SEAppPurFirstEventModel();
                        String orderId = firstEventData.optString("_order_id");
                        double payAmount = firstEventData.optDouble("_pay_amount");
                        String pur_currencyType = firstEventData.optString("_currency_type");
                        String payType = firstEventData.optString("_pay_type");
                        String productId = firstEventData.optString("_product_id");
                        String productName = firstEventData.optString("_product_name");
                        int productNum = firstEventData.optInt("_product_num");
                        int payStatus = firstEventData.optInt("_pay_status");
                        String failReason = firstEventData.optString("_fail_reason");

                        purModel.setOrderId(orderId);
                        purModel.setPayAmount(payAmount);
                        purModel.setCurrencyType(pur_currencyType);
                        purModel.setPayType(payType);
                        purModel.setProductId(productId);
                        purModel.setProductName(productName);
                        purModel.setProductNum(productNum);
                        purModel.setPayStatus(payStatus);
                        purModel.setFailReason(failReason);
                        if (Objects.isNotEmpty(checkId)) {
                            purModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            purModel.setCustomProperties(customProperties);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(purModel);
                        break;
                    case "_appOrder":
                        // Variable names carry prefixes (o_, l_, r_, c_, a_) because all cases
                        // share one switch scope, so names cannot repeat across cases.
                        SEAppOrderFirstEventModel orderModel = new SEAppOrderFirstEventModel();
                        String o_orderId = firstEventData.optString("_order_id");
                        double o_payAmount = firstEventData.optDouble("_pay_amount");
                        String o_currencyType = firstEventData.optString("_currency_type");
                        String o_payType = firstEventData.optString("_pay_type");
                        String o_status = firstEventData.optString("_status");

                        orderModel.setOrderId(o_orderId);
                        orderModel.setPayAmount(o_payAmount);
                        orderModel.setCurrencyType(o_currencyType);
                        orderModel.setPayType(o_payType);
                        orderModel.setStatus(o_status);
                        if (Objects.isNotEmpty(checkId)) {
                            orderModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            orderModel.setCustomProperties(customProperties);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(orderModel);
                        break;
                    case "_appLogin":
                        // Only _login_type and _status are read; both default to "".
                        SEAppLoginFirstEventModel loginEventModel = new SEAppLoginFirstEventModel();
                        String l_loginType = firstEventData.optString("_login_type");
                        String l_status = firstEventData.optString("_status");

                        loginEventModel.setLoginType(l_loginType);
                        loginEventModel.setStatus(l_status);
                        if (Objects.isNotEmpty(checkId)) {
                            loginEventModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            loginEventModel.setCustomProperties(customProperties);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(loginEventModel);
                        break;
                    case "_appReg":
                        // Only _reg_type and _status are read; both default to "".
                        SEAppRegisterFirstEventModel registerFirstEventModel = new SEAppRegisterFirstEventModel();
                        String r_regType = firstEventData.optString("_reg_type");
                        String r_status = firstEventData.optString("_status");

                        registerFirstEventModel.setRegType(r_regType);
                        registerFirstEventModel.setStatus(r_status);
                        if (Objects.isNotEmpty(checkId)) {
                            registerFirstEventModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            registerFirstEventModel.setCustomProperties(customProperties);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(registerFirstEventModel);
                        break;
                    case "_appClick":
                        // Reads the same keys as sendAppClickTrack; _ad_type defaults to 0.
                        SEAdClickFirstEventModel clickFirstEventModel = new SEAdClickFirstEventModel();
                        String c_adPlatform = firstEventData.optString("_ad_platform");
                        String c_mediationPlatform = firstEventData.optString("_mediation_platform");
                        String c_adId = firstEventData.optString("_ad_id");
                        int c_adType = firstEventData.optInt("_ad_type");

                        clickFirstEventModel.setAdPlatform(c_adPlatform);
                        clickFirstEventModel.setMediationPlatform(c_mediationPlatform);
                        clickFirstEventModel.setAdNetworkADID(c_adId);
                        clickFirstEventModel.setAdType(c_adType);
                        if (Objects.isNotEmpty(checkId)) {
                            clickFirstEventModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            clickFirstEventModel.setCustomProperties(customProperties);

                        }
                        SolarEngineManager.getInstance().trackFirstEvent(clickFirstEventModel);
                        break;
                    case "_appAttr":
                        // Like sendAppAttrTrack, the campaign ID comes from key adCampaignId
                        // without an underscore.
                        SEAppAttrFirstEventModel attrFirstEventModel = new SEAppAttrFirstEventModel();
                        String a_adNetwork =  firstEventData.optString("_adnetwork");
                        String a_subChannel =  firstEventData.optString("_sub_channel");
                        String a_adaccountId =  firstEventData.optString("_adaccount_id");
                        String a_adaccountName =  firstEventData.optString("_adaccount_name");
                        String a_adCampaignId =  firstEventData.optString("adCampaignId");
                        String a_adCampaignName =  firstEventData.optString("_adcampaign_name");
                        String a_adOfferId =  firstEventData.optString("_adoffer_id");
                        String a_adOfferName =  firstEventData.optString("_adoffer_name");
                        String a_adCreativeId =  firstEventData.optString("_adcreative_id");
                        String a_adCreativeName =  firstEventData.optString("_adcreative_name");
                        String a_attributionPlatform =  firstEventData.optString("_attribution_platform");

                        attrFirstEventModel.setAdNetwork(a_adNetwork);
                        attrFirstEventModel.setSubChannel(a_subChannel);
                        attrFirstEventModel.setAdAccountId(a_adaccountId);
                        attrFirstEventModel.setAdAccountName(a_adaccountName);
                        attrFirstEventModel.setAdCampaignId(a_adCampaignId);
                        attrFirstEventModel.setAdCampaignName(a_adCampaignName);
                        attrFirstEventModel.setAdOfferId(a_adOfferId);
                        attrFirstEventModel.setAdOfferName(a_adOfferName);
                        attrFirstEventModel.setAdCreativeId(a_adCreativeId);
                        attrFirstEventModel.setAdCreativeName(a_adCreativeName);
                        attrFirstEventModel.setAttributionPlatform(a_attributionPlatform);
                        if (Objects.isNotEmpty(checkId)) {
                            attrFirstEventModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            attrFirstEventModel.setCustomProperties(customProperties);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(attrFirstEventModel);

                        break;
                    case "_custom_event":
                        // The event name comes from _custom_event_name. Pre-event data comes from
                        // _pre_properties and is set only when it is a JSON object.
                        SECustomFirstEventModel customFirstEventModel = new SECustomFirstEventModel();
                        String c_eventName = firstEventData.optString("_custom_event_name");
                        JSONObject preEventData = firstEventData.optJSONObject("_pre_properties");
                        customFirstEventModel.setEventName(c_eventName);
                        if (Objects.isNotEmpty(checkId)) {
                            customFirstEventModel.setCheckId(checkId);
                        }
                        if(Objects.isNotNull(customProperties)){
                            customFirstEventModel.setCustomProperties(customProperties);
                        }
                        if(Objects.isNotNull(preEventData)){
                            customFirstEventModel.setPreEventData(preEventData);
                        }
                        SolarEngineManager.getInstance().trackFirstEvent(customFirstEventModel);
                        break;
                }
            }
        }  catch (Exception e) {
            Log.e(TAG ,"sendFirstEventTrack failed , see the details : " + e);
        }
    }

    /**
     * Like sendCustomTrack, but it also accepts pre-event data. Both JSON arguments follow the
     * same rule: empty or the literal "null" gives null. Malformed text in either one drops the
     * whole event.
     */
    public static void sendCustomTrackWithPreEventData(String eventName, String customProperties, String preEventData){
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG ,"custom event name can not be empty");
            return;
        }

        try {
            JSONObject properties = null;
            JSONObject preProperties = null;
            if(Objects.isNotEmpty(customProperties) && !customProperties.equals("null")) {
                properties = new JSONObject(customProperties);
            }

            if(Objects.isNotEmpty(preEventData) && !preEventData.equals("null")){
                preProperties = new JSONObject(preEventData);
            }

            SECustomEventModel seCustomEventModel = new SECustomEventModel(eventName, preProperties, properties);
            SolarEngineManager.getInstance().track(seCustomEventModel);
        } catch (Exception e) {
            Log.e(TAG, "sendCustomTrackWithPreEventData failed , see the details : " + e.toString());
        }
    }

    /**
     * Ends the named timed event through eventFinish. Properties are optional, with the same
     * empty-or-"null" rule as sendCustomTrack.
     */
    public static void sendTimerFinishTrack(String eventName, String properties) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG ,"custom event name can not be empty");
            return;
        }

        try
        {
            JSONObject data = null;
            if(Objects.isNotEmpty(properties) && !properties.equals("null")) {
                data = new JSONObject(properties);
            }
            SolarEngineManager.getInstance().eventFinish(eventName, data);
        } catch (Exception e) {
            Log.e(TAG, "sendTimerFinishTrack failed , see the details : " + e.toString());
        }
    }

}
