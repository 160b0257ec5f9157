package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.ui.activity.MapMode;

/**
 * The state of the map selected by the user.
 */
@HandlingThread(ThreadType.CALLING)
public class MapModeSelectedEvent extends AbstractEvent {
    /**
     * The state of the map.
     */
    private final MapMode mapMode;

    /**
     * Returns the state of the map.
     * @return {@link #mapMode}
     */
    public MapMode getMapMode() {
        return mapMode;
    }

    /**
     * @param mapMode The state of the map
     */
    public MapModeSelectedEvent(MapMode mapMode) {
        this.mapMode = mapMode;
    }
}
