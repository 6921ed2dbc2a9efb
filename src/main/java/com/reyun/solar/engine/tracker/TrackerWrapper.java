package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;

/**
 * Runs a tracker and drops the event when composing fails. With composeOnly the event is only
 * composed: no counter or stored flag changes, as it is not reported.
 */
public class TrackerWrapper {

    public final Tracker tracker;
    public final boolean composeOnly;

    public TrackerWrapper(Tracker tracker) {
        this(tracker, false);
    }

    public TrackerWrapper(Tracker tracker, boolean composeOnly) {
        this.tracker = tracker;
        this.composeOnly = composeOnly;
    }

    public TrackEvent trackEvent(TrackEvent trackEvent) {
        if (Objects.isNull(trackEvent) || Objects.isNull(tracker)) {
            return null;
        }
        try {
            return tracker.track(trackEvent, composeOnly);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
            return null;
        }
    }
}
