/*
 * Builds an analytics event that carries one of three menu choices as its one parameter.
 */
package com.lanvora.signaltracker.analytics;

import com.lanvora.baselib.analytics.AbstractAnalyticsEvent;

public class MenuItemSelectedEvent extends AbstractAnalyticsEvent {

    private static final String EVENT_NAME = "Menu Item Selected";
    private static final String MENU_ITEM_PARAM = "Menu Item";

    public MenuItemSelectedEvent(MenuItem item) {
        super(EVENT_NAME);
        put(MENU_ITEM_PARAM, item.name());
    }

    /**
     * Constant names are sent as the parameter value, so renaming one changes what analytics
     * records.
     */
    public enum MenuItem {
        SETTINGS, FEEDBACK, HELP
    }
}
