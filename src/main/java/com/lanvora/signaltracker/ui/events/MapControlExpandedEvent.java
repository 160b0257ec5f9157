package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.ui.activity.MapMode;

/**
 * The map control was expanded.
 */
@HandlingThread(ThreadType.CALLING)
public class MapControlExpandedEvent extends ControlExpandedEvent {
    /**
     * The current map mode.
     */
    private final MapMode currentMapMode;

    /**
     * Returns the current map mode.
     * @return {@link #currentMapMode}.
     */
    public MapMode getCurrentMapMode() {
        return currentMapMode;
    }

    /**
     * Creates a {@link MapControlExpandedEvent} instance.
     * @param mapMode the current map mode
     */
    public MapControlExpandedEvent(MapMode mapMode) {
        this.currentMapMode = mapMode;
    }
}
