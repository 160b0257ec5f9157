/*
 * Contract for reading the current position and setting how often position updates are requested.
 */
package com.lanvora.signaltracker.location;

import com.lanvora.signaltracker.data.model.GeoLocation;

public interface ILocationProvider {
    GeoLocation getCurrentLocation() throws LocationUnavailableException;
    void setLocationUpdateInterval(long ms);
}
