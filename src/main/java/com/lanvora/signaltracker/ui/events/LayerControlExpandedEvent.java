/*
 * Carries the LayerType that is current when the layer control opens. It is a ControlExpandedEvent
 * subtype and is marked for handling on the calling thread.
 */
package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.ui.layer.LayerType;

/**
 * Layer control was expanded.
 */
@HandlingThread(ThreadType.CALLING)
public class LayerControlExpandedEvent extends ControlExpandedEvent {
    /**
     * The current {@link LayerType}.
     */
    private final LayerType currentLevel;

    /**
     * Stores the value as given, null included, and the final field keeps it fixed afterwards.
     */
    public LayerControlExpandedEvent(LayerType currentLevel) {
        this.currentLevel = currentLevel;
    }

    /**
     * @return {@link #currentLevel}
     */
    public LayerType getCurrentLevel() {
        return currentLevel;
    }
}
