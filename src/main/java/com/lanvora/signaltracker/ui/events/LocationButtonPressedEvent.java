/*
 * Carries the MapTiltType supplied when the location button is pressed, and is marked for handling
 * on the calling thread.
 */
package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.ui.activity.MapTiltType;

/**
 * My location button was pressed.
 */
@HandlingThread(ThreadType.CALLING)
public class LocationButtonPressedEvent extends AbstractEvent {

    private final MapTiltType mapTiltType;

    public LocationButtonPressedEvent(MapTiltType type) {
        mapTiltType = type;
    }

    /**
     * Returns the constructor argument unchanged, which the getter name treats as the next tilt
     * type.
     */
    public MapTiltType getNextMapTiltType() {
        return mapTiltType;
    }
}
