/*
 * A process-wide singleton, created lazily through the holder class, that keeps the auto-track
 * switches and ignore lists read by the click hook. The switches are volatile, so a change made on
 * any thread is seen by the next check. The sets and maps are wrapped in synchronized collections.
 * Views are held in weak-keyed maps, so an ignored, named or annotated view does not stay in
 * memory after the app drops it. A click is tracked only when the master switch and the click
 * switch are both on and the view is not ignored.
 */
package com.reyun.solar.engine.autotrack;

import android.app.Activity;
import android.view.View;

import com.reyun.solar.engine.utils.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Switches and ignore lists of automatic tracking. Auto-track as a whole is on by default; page
 * views and clicks are each off until enabled (in the config builder or later).
 */
public final class AutoTrackManager {

    public volatile boolean enableAutoTrack = true;
    public volatile boolean enableAutoTrackAppViewScreen;
    public volatile boolean enableAutoTrackAppClick;
    /**
     * Matching is by exact runtime class, because contains is given activity.getClass(). A
     * subclass of an ignored Activity is not ignored unless it is added itself.
     */
    public final Set<Class<?>> ignoredActivities = Collections.synchronizedSet(new HashSet<>());
    public final Set<Class<?>> ignoredViewTypes = Collections.synchronizedSet(new HashSet<>());
    /**
     * Only the keys matter here. ignoreView always stores TRUE, and isViewIgnored tests with
     * containsKey.
     */
    public final Map<View, Boolean> ignoredViews = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<View, String> viewIds = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<View, JSONObject> viewProperties = Collections.synchronizedMap(new WeakHashMap<>());

    private AutoTrackManager() {
    }

    public static final class ClassHolder {
        public static final AutoTrackManager INSTANCE = new AutoTrackManager();
    }

    public static AutoTrackManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * Has the same effect as enableAutoTrackApViewScreen and disableAutoTrackApViewScreen, but
     * takes the value as an argument.
     */
    public void setEnableAutoTrackAppViewScreen(boolean enable) {
        enableAutoTrackAppViewScreen = enable;
    }

    public void setEnableAutoTrackAppClick(boolean enable) {
        enableAutoTrackAppClick = enable;
    }

    public boolean isEnableAutoTrack() {
        return enableAutoTrack;
    }

    public boolean isAutoTrackAppClick() {
        return enableAutoTrackAppClick;
    }

    public boolean isAutoTrackAppViewScreen() {
        return enableAutoTrackAppViewScreen;
    }

    public boolean isActivityIgnored(Activity activity) {
        // A null activity counts as not ignored.
        return Objects.isNotNull(activity) && ignoredActivities.contains(activity.getClass());
    }

    /**
     * True when the view or its type is ignored.
     */
    public boolean isViewIgnored(View view) {
        // The type test also uses the exact runtime class, so a subclass of an ignored view type
        // is tracked unless it is added itself.
        return ignoredViews.containsKey(view) || ignoredViewTypes.contains(view.getClass());
    }

    /**
     * A null view is skipped. A null viewId is stored as the value, and getViewId then returns
     * null, the same as for a view that was never named.
     */
    public void setViewId(View view, String viewId) {
        if (Objects.isNotNull(view)) {
            viewIds.put(view, viewId);
        }
    }

    public String getViewId(View view) {
        return viewIds.get(view);
    }

    public void setViewProperties(View view, JSONObject properties) {
        if (Objects.isNotNull(view)) {
            viewProperties.put(view, properties);
        }
    }

    public JSONObject getViewProperties(View view) {
        return viewProperties.get(view);
    }

    public void enableAutoTrackAppClick() {
        enableAutoTrackAppClick = true;
    }

    public void disableAutoTrackAppClick() {
        enableAutoTrackAppClick = false;
    }

    public void enableAutoTrackApViewScreen() {
        enableAutoTrackAppViewScreen = true;
    }

    public void disableAutoTrackApViewScreen() {
        enableAutoTrackAppViewScreen = false;
    }

    public void enableAutoTrack() {
        enableAutoTrack = true;
    }

    public void disableAutoTrack() {
        enableAutoTrack = false;
    }

    public void ignoreAutoTrackActivity(Class<?> activity) {
        if (Objects.isNotNull(activity)) {
            ignoredActivities.add(activity);
        }
    }

    /**
     * A null list does nothing. Null entries are dropped by the single-class method.
     */
    public void ignoreAutoTrackActivities(List<Class<?>> activities) {
        if (Objects.isNotNull(activities)) {
            for (Class<?> activity : activities) {
                ignoreAutoTrackActivity(activity);
            }
        }
    }

    public void restoreAutoTrackActivity(Class<?> activity) {
        ignoredActivities.remove(activity);
    }

    /**
     * A null list is the only guard. removeAll drops every listed class that is in the set and
     * skips classes that are not.
     */
    public void restoreAutoTrackActivities(List<Class<?>> activities) {
        if (Objects.isNotNull(activities)) {
            ignoredActivities.removeAll(activities);
        }
    }

    public void ignoreView(View view) {
        if (Objects.isNotNull(view)) {
            ignoredViews.put(view, Boolean.TRUE);
        }
    }

    public void restoreView(View view) {
        ignoredViews.remove(view);
    }

    public void ignoreViewType(Class<?> viewType) {
        if (Objects.isNotNull(viewType)) {
            ignoredViewTypes.add(viewType);
        }
    }

    public void restoreViewType(Class<?> viewType) {
        ignoredViewTypes.remove(viewType);
    }
}
