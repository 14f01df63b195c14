// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: a
// place with a title, a snippet and the marker drawn for it.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    public static final int ITEM_STATE_PRESSED_MASK = 1;
    public static final int ITEM_STATE_SELECTED_MASK = 2;
    public static final int ITEM_STATE_FOCUSED_MASK = 4;

    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    /** The item's own marker, null if it has none, put in the given state (see setState). */
    public Drawable getMarker(int stateBitset) {
        if (mMarker != null) {
            setState(mMarker, stateBitset);
        }
        return mMarker;
    }

    /** Puts the drawable in the pressed, selected and focused states that the mask bits name. */
    public static void setState(Drawable drawable, int stateBitset) {
        int[] states = new int[3];
        int count = 0;
        if ((stateBitset & ITEM_STATE_PRESSED_MASK) != 0) {
            states[count++] = android.R.attr.state_pressed;
        }
        if ((stateBitset & ITEM_STATE_SELECTED_MASK) != 0) {
            states[count++] = android.R.attr.state_selected;
        }
        if ((stateBitset & ITEM_STATE_FOCUSED_MASK) != 0) {
            states[count++] = android.R.attr.state_focused;
        }
        drawable.setState(java.util.Arrays.copyOf(states, count));
    }
}
