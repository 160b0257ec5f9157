/*
 * Defines a parameterless analytics event that carries only its fixed name, handed to the base
 * event constructor.
 */
package com.lanvora.signaltracker.analytics;

import com.lanvora.baselib.analytics.AbstractAnalyticsEvent;

public class AboutActivityOpenedEvent extends AbstractAnalyticsEvent {

    private static final String EVENT_NAME = "About Activity Opened";

    public AboutActivityOpenedEvent() {
        super(EVENT_NAME);
    }
}
