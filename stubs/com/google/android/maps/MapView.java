// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves. A map
// renderer is not rebuilt: this is a plain view that draws no tiles. It keeps its camera (centre and
// zoom, placed by the Web Mercator projection: 256 pixels for the world at zoom 1, doubled for each
// level), draws its overlays, hands them its touches and taps, and lays out child views at the
// places their LayoutParams give.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffe8e4da);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        final double worldSize = 256 * Math.pow(2, zoom - 1);
        final double centerX = mercatorX(center.getLongitudeE6() / 1E6) * worldSize - getWidth() / 2.0;
        final double centerY = mercatorY(center.getLatitudeE6() / 1E6) * worldSize - getHeight() / 2.0;
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint point, Point out) {
                Point result = out != null ? out : new Point();
                result.x = (int) Math.round(mercatorX(point.getLongitudeE6() / 1E6) * worldSize - centerX);
                result.y = (int) Math.round(mercatorY(point.getLatitudeE6() / 1E6) * worldSize - centerY);
                return result;
            }

            @Override
            public GeoPoint fromPixels(int x, int y) {
                double longitude = (x + centerX) / worldSize * 360 - 180;
                double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + centerY) / worldSize))));
                return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            }
        };
    }

    /** The plain view has no zoom controls to show. */
    public void displayZoomControls(boolean takeFocus) {
    }

    /** The plain view has no zoom controls to build in. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    /** The plain view draws no street view layer. */
    public void setStreetView(boolean on) {
    }

    /** The longitude's share of the world's width, 0 to 1 from west to east. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The latitude's share of the world's height, 0 to 1 from north to south. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false, getDrawingTime());
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Overlay> current = new ArrayList<Overlay>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
                for (int i = current.size() - 1; i >= 0 && !current.get(i).onTap(point, this); i--) {
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            Point at = params.mode == LayoutParams.MODE_MAP && params.point != null
                    ? projection.toPixels(params.point, null) : new Point();
            int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            int x = horizontal == Gravity.CENTER_HORIZONTAL ? at.x - width / 2
                    : horizontal == Gravity.RIGHT ? at.x - width : at.x;
            int y = vertical == Gravity.CENTER_VERTICAL ? at.y - height / 2
                    : vertical == Gravity.BOTTOM ? at.y - height : at.y;
            child.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return generateLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        LayoutParams viewParams = new LayoutParams(params.width, params.height, null, Gravity.TOP | Gravity.LEFT);
        viewParams.mode = LayoutParams.MODE_VIEW;
        return viewParams;
    }

    /** Where a child view stands: at a place on the map (MODE_MAP), or at the view's top left. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int MODE_MAP = 0;
        public static final int MODE_VIEW = 1;

        public int mode;
        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.mode = MODE_MAP;
            this.point = point;
            this.alignment = alignment;
        }
    }
}
