/*
 * Four states of the location button, each combining a tilt (plane or isometric) with whether the
 * button is active.
 */
package com.lanvora.signaltracker.ui.fragment;

import com.lanvora.signaltracker.ui.activity.MapTiltType;

public enum LocationButtonState {
    PLANE, PLANE_ACTIVE, ISOMETRIC_ACTIVE, ISOMETRIC;

    public LocationButtonState nextState() {
        // An inactive state becomes active with the same tilt, and an active state switches tilt
        // and stays active, e.g. PLANE → PLANE_ACTIVE → ISOMETRIC_ACTIVE → PLANE_ACTIVE.
        switch (this) {
            case PLANE:
            case ISOMETRIC_ACTIVE:
                return PLANE_ACTIVE;
            case PLANE_ACTIVE:
            case ISOMETRIC:
                return ISOMETRIC_ACTIVE;
        }
        // Not reached for the four constants, but Java still needs a return or throw after the
        // switch.
        throw new IllegalStateException("not supported state: " + toString());
    }

    public MapTiltType getTiltType() {
        return this == ISOMETRIC || this == ISOMETRIC_ACTIVE ? MapTiltType.ISOMETRIC : MapTiltType.PLANE;
    }

    public LocationButtonState getNotActiveState() {
        return this == ISOMETRIC || this == ISOMETRIC_ACTIVE ? ISOMETRIC : PLANE;
    }

    public boolean isActive() {
        return this == ISOMETRIC_ACTIVE || this == PLANE_ACTIVE;
    }
}
