package com.lanvora.signaltracker.event;

import android.location.Location;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Event bus event with a new location fix. Delivered on the main thread, because its subscriber
 * moves the map.
 */
@HandlingThread(ThreadType.MAIN)
public class LocationChangedEvent extends AbstractEvent {
    private final Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
