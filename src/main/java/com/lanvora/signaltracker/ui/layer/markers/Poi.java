/*
 * Supplies the position that cluster items and area pruning use.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import com.google.android.gms.maps.model.LatLng;

public interface Poi {
    LatLng getLocation();
}
