/*
 * Builds an analytics event that carries the chosen LayerType as its one parameter, under a fixed
 * event name.
 */
package com.lanvora.signaltracker.analytics;

import com.lanvora.baselib.analytics.AbstractAnalyticsEvent;
import com.lanvora.signaltracker.ui.layer.LayerType;

public class LayerTypeSelectedEvent extends AbstractAnalyticsEvent {

    private static final String EVENT_NAME = "Layer Type Selected";
    private static final String LAYER_TYPE_PARAM = "Layer Type";

    public LayerTypeSelectedEvent(LayerType type) {
        super(EVENT_NAME);
        // The value stored is the enum constant's name(), so renaming a LayerType constant changes
        // the recorded value.
        put(LAYER_TYPE_PARAM, type.name());
    }
}
