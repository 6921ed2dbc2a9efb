/*
 * Describes a page view the app reports by hand: the Activity shown and its custom properties,
 * which are kept in the base model. There is no empty constructor, so both values always come from
 * the constructor.
 */
package com.reyun.solar.engine.infos;

import android.app.Activity;

import org.json.JSONObject;

/**
 * A page view that the app tracks itself.
 */
public class SEViewScreenModel extends SEBaseEventModel {

    /**
     * Holds a strong reference to the Activity for as long as the model lives.
     */
    public Activity activity;

    public SEViewScreenModel(Activity activity, JSONObject customProperties) {
        this.activity = activity;
        this.setCustomProperties(customProperties);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "SEViewScreenModel{activity=" + activity + ", customProperties=" + customProperties + '}';
    }
}
