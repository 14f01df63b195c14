package com.lordero.taskease.locationaware.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import com.lordero.taskease.R;

public final class CurrentLocationOverlay
extends Overlay {
    final MapDisplay2 mapDisplay;
    
    protected CurrentLocationOverlay(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    @Override
    public final boolean draw(Canvas canvas, MapView mapView2, boolean bl, long l) {
        Paint paint = new Paint();
        // Drawing is not gated on the shadow flag bl, so the marker is painted in whichever pass
        // calls this.
        super.draw(canvas, mapView2, bl);
        Point point = new Point();
        // toPixels fills point in place, so the position follows the map's current pan and zoom on
        // every frame.
        mapView2.getProjection().toPixels(this.mapDisplay.currentPoint, point);
        paint.setStrokeWidth(1.0f);
        paint.setARGB(255, 255, 255, 255);
        paint.setStyle(Paint.Style.STROKE);
        Paint paint2 = new Paint();
        paint2.setColor(-65536);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setTextSize(14.0f);
        paint2.setTypeface(this.mapDisplay.typeface);
        // The marker bitmap is decoded from resources on each draw call.
        Bitmap bitmap = BitmapFactory.decodeResource(this.mapDisplay.getResources(), R.drawable.mylocicon);
        canvas.drawBitmap(bitmap, (float)point.x, (float)point.y, paint);
        canvas.drawText("I am here", (float)(point.x - 10), (float)(point.y - 10), paint2);
        return true;
    }
}
