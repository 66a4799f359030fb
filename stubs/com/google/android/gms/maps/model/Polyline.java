// Stand-in for the Google Maps SDK's Polyline: a line on a GoogleMap, made by GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final Runnable onRemove;

    /** Stand-in only: called by GoogleMap.addPolyline; onRemove takes the line off its map. */
    public Polyline(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}
