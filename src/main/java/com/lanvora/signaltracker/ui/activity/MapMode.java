package com.lanvora.signaltracker.ui.activity;

import com.lanvora.signaltracker.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Map display modes; each pairs a GoogleMap map type with the string resource used as its label.
 */
public enum MapMode {
    /**
     * TERRAINIAN maps to the normal map type, not the terrain type; SATELLITE maps to hybrid,
     * which is imagery with labels.
     */
    TERRAINIAN(GoogleMap.MAP_TYPE_NORMAL, R.string.terrain),
    SATELLITE(GoogleMap.MAP_TYPE_HYBRID, R.string.satellite);

    /**
     * The type of the map.
     */
    private int mapType;

    /**
     * The description id of the map mode.
     */
    private int descriptionId;

    MapMode(int mapType, int descriptionId) {
        this.mapType = mapType;
        this.descriptionId = descriptionId;
    }

    /**
     * Returns the map type.
     */
    public int getMapType() {
        return mapType;
    }

    /**
     * Returns the description id of the map mode.
     */
    public int getDescriptionId() {
        return descriptionId;
    }
}
