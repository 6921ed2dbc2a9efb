/*
 * Helpers for null and empty tests, plus the JSON builders behind the preset events. Each create
 * method passes alternating key/value arguments to payload, which turns them into a JSONObject and
 * silently drops any pair it cannot store. merge layers extra properties on top where a payload
 * needs them. The view-click and page-view builders read the view or activity themselves and
 * return an empty object for null input. The deep link builder reads fields of the DeeplinkInfo it
 * is given, so that argument must not be null.
 */
package com.reyun.solar.engine.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.reyun.solar.engine.autotrack.AutoTrackManager;
import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.utils.store.Util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null and empty checks, and the "properties" payloads of the preset events. Payload keys are
 * those the Unity bridge reads its input by.
 */
public final class Objects {

    private Objects() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * Copies every key of from into to; a null from adds nothing.
     */
    public static void merge(JSONObject to, JSONObject from) {
        if (isNull(from)) {
            return;
        }
        // Each key overwrites any same-named key already in to, so to must be non-null; a value
        // that put rejects is skipped and the copy goes on.
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * A payload of key/value pairs. A value JSON can't hold (a missing amount passed on as NaN)
     * leaves only its key out.
     */
    public static JSONObject payload(Object... keysAndValues) {
        JSONObject payload = new JSONObject();
        // Reads arguments two at a time, and i + 1 < length drops an unpaired last key: five
        // arguments store pairs 0-1 and 2-3 and ignore argument 4.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                // Each even argument must be a String, since the cast's ClassCastException is not
                // caught. A null value makes put remove the key, so null arguments leave their key
                // out, and a null key is rejected as JSONException and skipped.
                payload.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException ignored) {
            }
        }
        return payload;
    }

    public static JSONObject createApplicationImpression(String adNetworkPlatform, String mediationPlatform, int adType,
                                                         String adNetworkAppID, String adNetworkADID, double ecpm,
                                                         String currencyType, boolean isRenderSuccess) {
        // The int, double and boolean arguments are boxed into JSON numbers and booleans; an ecpm
        // of NaN or infinity leaves only _ad_ecpm out.
        return payload("_ad_platform", adNetworkPlatform, "_mediation_platform", mediationPlatform, "_ad_type", adType,
                "_ad_appid", adNetworkAppID, "_ad_id", adNetworkADID, "_ad_ecpm", ecpm,
                "_currency_type", currencyType, "_is_rendered", isRenderSuccess);
    }

    public static JSONObject createApplicationPurchase(String orderId, double payAmount, String currencyType,
                                                       String payType, String productId, String productName,
                                                       int productNum, int payStatus, String failReason) {
        return payload("_order_id", orderId, "_pay_amount", payAmount, "_currency_type", currencyType,
                "_pay_type", payType, "_product_id", productId, "_product_name", productName,
                "_product_num", productNum, "_pay_status", payStatus, "_fail_reason", failReason);
    }

    public static JSONObject createApplicationAttr(String adNetwork, String subChannel, String adAccountId,
                                                   String adAccountName, String adCampaignId, String adCampaignName,
                                                   String adOfferId, String adOfferName, String adCreativeId,
                                                   String adCreativeName, String attributionPlatform) {
        return payload("_adnetwork", adNetwork, "_sub_channel", subChannel, "_adaccount_id", adAccountId,
                "_adaccount_name", adAccountName, "_adcampaign_id", adCampaignId, "_adcampaign_name", adCampaignName,
                "_adoffer_id", adOfferId, "_adoffer_name", adOfferName, "_adcreative_id", adCreativeId,
                "_adcreative_name", adCreativeName, "_attribution_platform", attributionPlatform);
    }

    public static JSONObject createApplicationRegister(String regType, String status) {
        return payload("_reg_type", regType, "_status", status);
    }

    public static JSONObject createApplicationLogin(String loginType, String status) {
        return payload("_login_type", loginType, "_status", status);
    }

    public static JSONObject createApplicationOrder(String orderId, double payAmount, String currencyType,
                                                    String payType, String status) {
        return payload("_order_id", orderId, "_pay_amount", payAmount, "_currency_type", currencyType,
                "_pay_type", payType, "_status", status);
    }

    public static JSONObject createApplicationAdClick(String adPlatform, String mediationPlatform, int adType,
                                                      String adNetworkADID) {
        return payload("_ad_platform", adPlatform, "_mediation_platform", mediationPlatform, "_ad_type", adType,
                "_ad_id", adNetworkADID);
    }

    /**
     * The view's id (set with setViewId, else its resource name), type and text, then the
     * properties set with setViewProperties.
     */
    public static JSONObject createApplicationApplicationClick(View view) {
        if (isNull(view)) {
            return new JSONObject();
        }
        // A custom id set through the auto-track manager wins; the resource name is tried only
        // when none is set and the view has an id.
        String elementId = AutoTrackManager.getInstance().getViewId(view);
        if (isEmpty(elementId) && view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry throw here. The catch leaves elementId empty or null,
                // and a null id then drops _element_id from the payload.
                elementId = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        // Any TextView subclass, buttons and edit fields included, reports its current text; other
        // views pass null, so _element_content is omitted.
        JSONObject payload = payload("_element_id", elementId, "_element_type", view.getClass().getName(),
                "_element_content", view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null);
        // Merged last, so custom view properties override _element_id, _element_type or
        // _element_content when they reuse those keys.
        merge(payload, AutoTrackManager.getInstance().getViewProperties(view));
        return payload;
    }

    public static JSONObject createApplicationAppViewScreen(Activity activity) {
        if (isNull(activity)) {
            return new JSONObject();
        }
        // getCanonicalName is null for anonymous and local activity classes, which leaves
        // _page_name out.
        return payload("_page_title", Util.getActivityTitle(activity), "_page_name", activity.getClass().getCanonicalName());
    }

    public static JSONObject createApplicationABtestShunt(String experimentName, String groupName, int sdkExpVid) {
        return payload("_experiment_name", experimentName, "_group_name", groupName, "_sdk_exp_vid", sdkExpVid);
    }

    public static JSONObject createDeeplink(DeeplinkInfo deeplinkInfo, String uri, String seFrom) {
        // Null fields of deeplinkInfo, or a null uri or seFrom, simply leave their keys out.
        return payload("_sedp_link", deeplinkInfo.sedpLink, "_turl_id", deeplinkInfo.turlId, "_se_from", seFrom,
                "_deeplink_url", uri, "_custom_params", deeplinkInfo.customParams);
    }
}
