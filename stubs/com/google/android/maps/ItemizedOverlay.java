// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: an
// overlay of items, each drawn with its marker at its place; a tap on a marker reaches onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem: call it after each change. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    /** Bounds the drawable so that its bottom centre is on the item's point. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        return drawable;
    }

    /** Whether (hitX, hitY), relative to the item's point, falls on the marker. */
    protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY) {
        return marker.getBounds().contains(hitX, hitY);
    }

    public int getLatSpanE6() {
        return span(GeoPoint::getLatitudeE6);
    }

    public int getLonSpanE6() {
        return span(GeoPoint::getLongitudeE6);
    }

    /** How far the items' points spread in the coordinate, 0 without items. */
    private int span(ToIntFunction<GeoPoint> coordinate) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (Item item : items) {
            min = Math.min(min, coordinate.applyAsInt(item.getPoint()));
            max = Math.max(max, coordinate.applyAsInt(item.getPoint()));
        }
        return items.isEmpty() ? 0 : max - min;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        for (Item item : items) {
            Point point = mapView.getProjection().toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(point.x, point.y);
            marker(item).draw(canvas);
            canvas.restore();
        }
    }

    /** A tap on the item at this index; true if it was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point at = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
            if (hitTest(items.get(i), marker(items.get(i)), tap.x - at.x, tap.y - at.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    private Drawable marker(Item item) {
        Drawable marker = item.getMarker(0);
        return marker != null ? marker : defaultMarker;
    }
}
