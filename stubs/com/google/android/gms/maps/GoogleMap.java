// Stand-in for the Google Maps SDK's GoogleMap: keeps markers, polylines, the camera and listeners,
// and has them drawn / touched through StandInMapView.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    static final float MAX_ZOOM = 21f;

    // Each marker / polyline with a copy of the options it was made from (for drawing).
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final Map<Polyline, PolylineOptions> polylines = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private StandInMapView view;
    OnMarkerClickListener markerClickListener;
    OnCameraMoveStartedListener cameraMoveStartedListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        MarkerOptions copy = new MarkerOptions().position(options.getPosition()).title(options.getTitle())
                .icon(options.getIcon()).anchor(options.getAnchorU(), options.getAnchorV());
        Marker marker = new Marker(copy);
        markers.put(marker, copy);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        PolylineOptions copy = new PolylineOptions().addAll(options.getPoints())
                .color(options.getColor()).width(options.getWidth());
        Polyline[] polyline = new Polyline[1];
        polyline[0] = new Polyline(() -> {
            polylines.remove(polyline[0]);
            invalidate();
        });
        polylines.put(polyline[0], copy);
        invalidate();
        return polyline[0];
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        invalidate();
    }

    /**
     * Camera changes made here never call the camera-move-started listener, whereas the Maps SDK
     * reports them with REASON_DEVELOPER_ANIMATION.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            setCamera(update.target, update.zoom);
        } else {
            fitBounds(update.bounds, update.padding);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    // Target = bounds centre; zoom = largest (capped at MAX_ZOOM, at least 0) at which the bounds,
    // seen from that centre, fit inside the view minus the padding on each side.
    private void fitBounds(LatLngBounds bounds, int padding) {
        // Before the view has a size this falls back to a 256 px square, whereas the Maps SDK
        // throws IllegalStateException for newLatLngBounds with padding before map layout.
        boolean sized = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        int width = sized ? view.getWidth() : 256;
        int height = sized ? view.getHeight() : 256;
        LatLng center = bounds.getCenter();
        double cx = StandInMapView.mercatorX(center.longitude);
        double cy = StandInMapView.mercatorY(center.latitude);
        double halfW = Math.max(
                Math.abs(StandInMapView.wrap(StandInMapView.mercatorX(bounds.southwest.longitude) - cx)),
                Math.abs(StandInMapView.wrap(StandInMapView.mercatorX(bounds.northeast.longitude) - cx)));
        double halfH = Math.max(
                Math.abs(StandInMapView.mercatorY(bounds.southwest.latitude) - cy),
                Math.abs(StandInMapView.mercatorY(bounds.northeast.latitude) - cy));
        double availHalfW = Math.max(1, width - 2 * padding) / 2.0;
        double availHalfH = Math.max(1, height - 2 * padding) / 2.0;
        double zoom = Math.min(log2(availHalfW / (halfW * 256)), log2(availHalfH / (halfH * 256)));
        setCamera(center, (float) Math.max(0, Math.min(MAX_ZOOM, zoom)));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    // --- for SupportMapFragment and StandInMapView ---

    void setView(StandInMapView view) {
        this.view = view;
    }

    void setCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target, zoom);
        invalidate();
    }

    Map<Marker, MarkerOptions> markers() {
        return markers;
    }

    Map<Polyline, PolylineOptions> polylines() {
        return polylines;
    }

    private void invalidate() {
        if (view != null) view.invalidate();
    }
}
