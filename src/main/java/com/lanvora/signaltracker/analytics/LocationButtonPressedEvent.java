/*
 * Defines a parameterless analytics event that carries only its fixed name, handed to the base
 * event constructor.
 */
package com.lanvora.signaltracker.analytics;

import com.lanvora.baselib.analytics.AbstractAnalyticsEvent;

public class LocationButtonPressedEvent extends AbstractAnalyticsEvent {

    private static final String EVENT_NAME = "Location Button Pressed";

    public LocationButtonPressedEvent() {
        super(EVENT_NAME);
    }
}
