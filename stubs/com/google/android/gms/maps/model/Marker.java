// Stand-in for the Google Maps SDK's Marker: a marker on a GoogleMap, made by GoogleMap.addMarker.
// Equality is identity (not overridden), as with the real class.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    /** Stand-in only: called by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
