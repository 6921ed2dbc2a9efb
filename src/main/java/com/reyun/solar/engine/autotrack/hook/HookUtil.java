/*
 * Finds an Activity's root view, walks its view tree depth first and replaces each view's click
 * listener with a TrackClickListener that wraps it. The current listener is read by reflection
 * from View's private listener-info object. Any reflection failure is logged and treated as no
 * listener. Wrapping is skipped when the listener is already a TrackClickListener, so walking the
 * same tree again does not nest wrappers.
 */
package com.reyun.solar.engine.autotrack.hook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.autotrack.AutoTrackManager;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;

import java.lang.reflect.Field;

/**
 * Wraps the click listeners of an Activity's views so that each click is tracked. Android has no
 * public getter for a view's listener, so it is read through the view's listener info.
 */
public final class HookUtil {

    public static ViewGroup getRootViewFromActivity(Activity activity, boolean isDecorView) {
        if (Objects.isNull(activity) || Objects.isNull(activity.getWindow())) {
            return null;
        }
        // The decor view covers the whole window. The content view holds only the layout set by
        // the Activity. A root that is not a ViewGroup yields null.
        View root = isDecorView ? activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content);
        return root instanceof ViewGroup ? (ViewGroup) root : null;
    }

    public static void delegateViewsOnClickListener(Activity activity, ViewGroup viewGroup) {
        // Each child ViewGroup is walked before its own listener is checked. Views without a click
        // listener are left unchanged.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                delegateViewsOnClickListener(activity, (ViewGroup) child);
            }
            View.OnClickListener listener = getOnClickListener(child);
            if (Objects.isNotNull(listener) && !(listener instanceof TrackClickListener)) {
                child.setOnClickListener(new TrackClickListener(listener));
            }
        }
    }

    private static View.OnClickListener getOnClickListener(View view) {
        try {
            Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(view);
            // A view that never had any listener set has no listener-info object yet, so there is
            // nothing to wrap.
            if (Objects.isNull(listenerInfo)) {
                return null;
            }
            Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            return (View.OnClickListener) field.get(listenerInfo);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
            return null;
        }
    }

    /**
     * Runs the app's listener, then tracks the click unless click tracking is off or the view is
     * ignored.
     */
    public static final class TrackClickListener implements View.OnClickListener {

        public final View.OnClickListener original;

        public TrackClickListener(View.OnClickListener original) {
            this.original = original;
        }

        @Override
        public void onClick(View view) {
            // The app's listener runs first. If it throws, the click is not tracked.
            original.onClick(view);
            AutoTrackManager manager = AutoTrackManager.getInstance();
            if (manager.isEnableAutoTrack() && manager.isAutoTrackAppClick() && !manager.isViewIgnored(view)) {
                SolarEngineManager.getInstance().track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_CLICK,
                        "", null, Objects.createApplicationApplicationClick(view), null));
            }
        }
    }
}
