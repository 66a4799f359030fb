// Stand-in for the Google Maps SDK's Polyline: a line on a GoogleMap, made by GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final Runnable onRemove;

    /** Stand-in only: called by GoogleMap.addPolyline; onRemove takes the line off its map. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.points = new ArrayList<>(options.getPoints());
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        onRemove.run();
    }
}
