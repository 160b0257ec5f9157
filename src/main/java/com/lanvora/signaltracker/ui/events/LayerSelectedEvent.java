package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.ui.layer.LayerType;

/**
 * Event indicating that the layer or sub layer was chosen by the user.
 */
@HandlingThread(ThreadType.CALLING)
public class LayerSelectedEvent extends AbstractEvent {
    /**
     * Layer that was chosen.
     */
    private final LayerType layerType;

    /**
     * Stores the chosen layer type as given, with no null check. Handlers run on the posting
     * thread, per the annotation.
     */
    public LayerSelectedEvent(LayerType type) {
        layerType = type;
    }

    /**
     * @return the chosen {@link LayerType}
     */
    public LayerType getLayerType() {
        return layerType;
    }
}
