// Stand-in for the Google Maps SDK's BitmapDescriptor: wraps the Bitmap a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in only: read by the map view (another package) to draw the marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
