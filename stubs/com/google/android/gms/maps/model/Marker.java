// Stand-in for the Google Maps SDK's Marker: a marker on a GoogleMap, made by GoogleMap.addMarker.
// Equality is identity (not overridden), as with the real class.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final Runnable onRemove;

    /** Stand-in only: called by GoogleMap.addMarker; onRemove takes the marker off its map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        onRemove.run();
    }
}
