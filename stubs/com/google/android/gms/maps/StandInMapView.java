// Stand-in for the view inside the Google Maps SDK's SupportMapFragment: draws a plain
// Web-Mercator placeholder map of a GoogleMap and turns taps / drags into marker clicks / camera moves.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.List;
import java.util.Map;

final class StandInMapView extends View {
    private static final double MAX_LATITUDE = 85.05112878;

    private final GoogleMap map;
    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    StandInMapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // --- Web Mercator: world coordinates in [0, 1], 256 * 2^zoom px per world width ---

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double mercatorX) {
        return mercatorX * 360 - 180;
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    /** Wraps a difference of mercator x values into [-0.5, 0.5] (the shorter way round the world). */
    static double wrap(double dx) {
        return dx - Math.rint(dx);
    }

    private static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Screen point of a position: the view centre shows the camera target. */
    private PointF project(LatLng position) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double dx = wrap(mercatorX(position.longitude) - mercatorX(camera.target.longitude));
        double dy = mercatorY(position.latitude) - mercatorY(camera.target.latitude);
        return new PointF((float) (getWidth() / 2.0 + dx * scale), (float) (getHeight() / 2.0 + dy * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8EEDC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        for (PolylineOptions line : map.polylines().values()) {
            paint.setColor(line.getColor());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = project(points.get(i - 1)), b = project(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFF0000);
        for (MarkerOptions marker : map.markers().values()) {
            PointF p = project(marker.getPosition());
            if (marker.getIcon() == null) {
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
            } else {
                Bitmap icon = marker.getIcon().getBitmap();
                canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(),
                        p.y - marker.getAnchorV() * icon.getHeight(), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    if (map.cameraMoveStartedListener != null) {
                        map.cameraMoveStartedListener.onCameraMoveStarted(
                                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                }
                if (dragging) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) tap(x, y);
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** The map follows the finger, so the camera target moves the opposite way. */
    private void drag(float dx, float dy) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double mx = mercatorX(camera.target.longitude) - dx / scale;
        double my = Math.max(0, Math.min(1, mercatorY(camera.target.latitude) - dy / scale));
        map.setCamera(new LatLng(latitude(my), longitude(mx)), camera.zoom);
    }

    private void tap(float x, float y) {
        Marker nearest = null;
        // A marker counts as hit when its anchor point lies within 24 dp of the tap, not by the
        // drawn icon's area as in the Maps SDK.
        double nearestDistance = 24 * density;
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers().entrySet()) {
            PointF p = project(entry.getValue().getPosition());
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance <= nearestDistance) {
                nearest = entry.getKey();
                nearestDistance = distance;
            }
        }
        // The listener's boolean result is ignored and nothing else happens, whereas the Maps SDK,
        // when there is no listener or it returns false, moves the camera to the marker and opens
        // its info window.
        if (nearest != null && map.markerClickListener != null) {
            map.markerClickListener.onMarkerClick(nearest);
        }
        invalidate();
    }
}
