/*
 * Keeps the user's visitor ID, account ID, channel and GAID. Each value is held in a field,
 * persisted through SPUtils under fixed keys, or both. Setters mirror non-empty values to the web
 * page through NativeInteractiveH5Util. Getters fall back to the stored values when the in-memory
 * field is empty, so values set before SolarEngineManager is initialised live only in memory.
 */
package com.reyun.solar.engine.infos;

import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.AndroidIdUtil;
import com.reyun.solar.engine.utils.store.NativeInteractiveH5Util;
import com.reyun.solar.engine.utils.store.SPUtils;

public final class UserInfo extends BaseUserInfo {

    public String visitorID;

    public String accountID;
    public String channel;

    @Override
    public void clearAccountID() {
        accountID = "";
        SPUtils.putString("account_id", "");
        NativeInteractiveH5Util.notifyJsDataChange("_account_id", "");
    }

    @Override
    public String getAccountID() {
        // Prefers the in-memory field and reads the stored "account_id" only when the field is
        // empty; the stored value is not copied back into the field.
        return Objects.isEmpty(accountID) ? SPUtils.getString("account_id","") : accountID;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getGaid() {
        return SPUtils.getString("adid","");
    }

    /**
     * Tries, in order: the in-memory field, stored "visitor_id", stored "distinct_id", the Android
     * ID from the global context, then stored "UUID". It returns the first non-empty one and does
     * not cache it in the field.
     */
    @Override
    public String getVisitorID() {

        if (Objects.isNotEmpty(visitorID)) {
            return visitorID;
        }
        String visitorID = SPUtils.getString("visitor_id","");
        if (Objects.isEmpty(visitorID)) {
            visitorID = SPUtils.getString("distinct_id");
            if (Objects.isEmpty(visitorID)) {
                visitorID = AndroidIdUtil.getAndroidID(Global.getInstance().getContext());
                if (Objects.isEmpty(visitorID)) {
                    visitorID = SPUtils.getString("UUID");
                }
            }
        }
        return visitorID;
    }

    public void setAccountId(String accountID) {
        this.accountID = accountID;
        // Before initialisation only the field changes; nothing is persisted or pushed to the
        // page.
        if(SolarEngineManager.getInstance().isInit){
            // A null or empty ID is persisted as "" but is not sent to the page, unlike
            // clearAccountID, which sends "".
            SPUtils.putString("account_id", TextUtils.isEmpty(accountID) ? "" : accountID);
            if(Objects.isNotEmpty(accountID)) {
                NativeInteractiveH5Util.notifyJsDataChange("_account_id", accountID);
            }
        }
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
        if(Objects.isNotEmpty(channel)) {
            // The channel is never persisted, and it is pushed through the properties notification
            // rather than notifyJsDataChange.
            NativeInteractiveH5Util.notifyJsPropertiesDataChange("_channel", channel);
        }
    }

    @Override
    public void setGaid(String id) {
        // The GAID has no field and is written on every call, regardless of initialisation; null
        // is stored as "".
        SPUtils.putString("adid",TextUtils.isEmpty(id)?"":id);
        if(Objects.isNotEmpty(id)) {
            NativeInteractiveH5Util.notifyJsDataChange("_gaid", id);
        }
    }

    @Override
    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
        if(SolarEngineManager.getInstance().isInit){
            SPUtils.putString("visitor_id", TextUtils.isEmpty(visitorID) ? "" : visitorID);
            if(Objects.isNotEmpty(visitorID)) {
                NativeInteractiveH5Util.notifyJsDataChange("_visitor_id", visitorID);
            }
        }
    }
}
