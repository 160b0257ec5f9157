/*
 * Pairs each map view preset with a fixed tilt and bearing. PLANE uses 0 for both, and ISOMETRIC
 * uses tilt 75 and bearing 45.
 */
package com.lanvora.signaltracker.ui.activity;

public enum MapTiltType {
    PLANE(0, 0),
    ISOMETRIC(75, 45);

    private float tilt;
    private float bearing;

    MapTiltType(float tilt, float bearing) {
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }
}
