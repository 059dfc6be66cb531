// Stand-in for Maps v1's overlay of markers: draws each item's marker at its point.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    protected static Drawable boundCenterBottom(Drawable marker) {
        marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
        return marker;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || defaultMarker == null) {
            return;
        }
        Point screen = new Point();
        for (Item item : items) {
            mapView.toPixels(item.getPoint(), screen);
            canvas.save();
            canvas.translate(screen.x, screen.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tapped = new Point();
        Point screen = new Point();
        mapView.toPixels(point, tapped);
        for (int i = 0; i < items.size(); i++) {
            mapView.toPixels(items.get(i).getPoint(), screen);
            if (defaultMarker != null && defaultMarker.getBounds().contains(tapped.x - screen.x, tapped.y - screen.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
