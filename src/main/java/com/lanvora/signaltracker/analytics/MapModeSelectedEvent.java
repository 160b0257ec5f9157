/*
 * Builds an analytics event that carries the selected MapMode as its one parameter, under a fixed
 * event name.
 */
package com.lanvora.signaltracker.analytics;

import com.lanvora.baselib.analytics.AbstractAnalyticsEvent;
import com.lanvora.signaltracker.ui.activity.MapMode;

public class MapModeSelectedEvent extends AbstractAnalyticsEvent {

    private static final String EVENT_NAME = "Map Mode Selected";
    private static final String MAP_MODE_PARAM = "Map Mode";

    public MapModeSelectedEvent(MapMode mode) {
        super(EVENT_NAME);
        // The value stored is name(), so renaming a MapMode constant changes what is recorded.
        put(MAP_MODE_PARAM, mode.name());
    }
}
