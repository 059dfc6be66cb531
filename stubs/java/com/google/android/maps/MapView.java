// Stand-in for Maps v1's map view (no map tiles here): a plain surface that keeps a centre and zoom and draws its overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;

    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 4;
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Only stored here, and no zoom buttons appear, unlike Maps v1, which shows built-in zoom
     * controls.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    void setCenter(GeoPoint point) {
        center = point;
        invalidate();
    }

    int setZoom(int zoomLevel) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        invalidate();
        return zoom;
    }

    void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
        int level = MAX_ZOOM;
        while (level > MIN_ZOOM && degreesPerPixel(level) * 1E6 * Math.max(1, Math.min(getWidth(), getHeight())) < span) {
            level--;
        }
        setZoom(level);
    }

    void toPixels(GeoPoint point, Point out) {
        double perPixel = degreesPerPixel(zoom) * 1E6;
        out.x = (int) (getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) / perPixel);
        out.y = (int) (getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) / perPixel);
    }

    private static double degreesPerPixel(int level) {
        return 360.0 / (256 * Math.pow(2, level));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    /**
     * A drag never pans the map here, unlike Maps v1. Only a finger lifting counts, as a tap on
     * the overlays, newest first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double perPixel = degreesPerPixel(zoom) * 1E6;
            GeoPoint point = new GeoPoint(
                    (int) (center.getLatitudeE6() - (event.getY() - getHeight() / 2) * perPixel),
                    (int) (center.getLongitudeE6() + (event.getX() - getWidth() / 2) * perPixel));
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    return true;
                }
            }
        }
        return true;
    }
}
