// Stands in for Google Play services' Marker: nothing is drawn; it keeps its position, icon and alpha,
// and remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> mapMarkers;
    private LatLng position;
    private BitmapDescriptor icon;
    private float alpha = 1;

    /**
     * Made by GoogleMap.addMarker, which adds it to the map's markers.
     */
    public Marker(MarkerOptions options, Collection<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * Not in Play services: the icon the marker shows, which the stand-in does not draw.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
