/*
 * Pairs a clicked view with custom properties. The view has a getter but no setter and is held by
 * a strong reference.
 */
package com.reyun.solar.engine.infos;

import android.view.View;

import org.json.JSONObject;

/**
 * A click on a view that the app tracks itself.
 */
public class SEAppClickModel extends SEBaseEventModel {

    public View view;

    public SEAppClickModel(View view, JSONObject customProperties) {
        this.view = view;
        this.setCustomProperties(customProperties);
    }

    public View getView() {
        return view;
    }

    @Override
    public String toString() {
        return "SEAppClickModel{view=" + view + ", customProperties=" + customProperties + '}';
    }
}
