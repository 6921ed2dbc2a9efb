/*
 * Supplies the Tracker that composes an event; TrackEventType returns the one shared instance for
 * every kind.
 */
package com.reyun.solar.engine.tracker;

public interface ITrackerFactory {

    Tracker getTracker();
}
