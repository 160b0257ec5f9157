/*
 * Builds an analytics event that records which of three outcomes a location settings dialog had.
 * The outcome is stored as a readable description held by each enum constant.
 */
package com.lanvora.signaltracker.analytics;

import com.lanvora.baselib.analytics.AbstractAnalyticsEvent;

public class LocationSettingsDialogResultEvent extends AbstractAnalyticsEvent {

    private static final String EVENT_NAME = "Location settings dialog shown";
    private static final String OUTCOME_PARAM = "Outcome";

    public LocationSettingsDialogResultEvent(Outcome outcome) {
        super(EVENT_NAME);
        // The description is recorded instead of name(), so renaming an Outcome constant leaves
        // the recorded value unchanged.
        put(OUTCOME_PARAM, outcome.getDescription());
    }

    public enum Outcome {
        IGNORED("ignored"),
        SETTINGS_LOCATION_ENABLED("location enabled in settings"),
        SETTINGS_LOCATION_DISABLED("location was not enabled in settings");

        private final String description;

        Outcome(String description) {
            this.description = description;
        }

        /**
         * Package-private, so only code in this analytics package reads the description.
         */
        String getDescription() {
            return description;
        }
    }
}
