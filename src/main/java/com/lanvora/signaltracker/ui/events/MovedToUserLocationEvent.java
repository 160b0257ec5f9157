/*
 * Carries a MapTiltType with the notice that the map moved to the user's location, and is marked
 * for handling on the calling thread.
 */
package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.ui.activity.MapTiltType;

/**
 * Map was moved to user's location.
 */
@HandlingThread(ThreadType.CALLING)
public class MovedToUserLocationEvent extends AbstractEvent {
    private final MapTiltType mapTiltType;

    public MovedToUserLocationEvent(MapTiltType type) {
        mapTiltType = type;
    }

    /**
     * Returns the tilt type given at construction, which the final field keeps fixed.
     */
    public MapTiltType getMapTiltType() {
        return mapTiltType;
    }
}
