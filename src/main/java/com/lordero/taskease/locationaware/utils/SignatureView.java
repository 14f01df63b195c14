/*
 * Collects finger strokes into one black path drawn on this view, and marks the pad signed once a
 * stroke is drawn. saveSignature then renders a view (the one passed in, or else the container
 * from construction) onto a white bitmap and writes it as PNG to the file given to setOutputFile,
 * which must be set first.
 */
package com.lordero.taskease.locationaware.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The pad a signature is drawn on with a finger, and saved from as a PNG file. */
public final class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint();
    private final ViewGroup container;
    private File outputFile;
    /**
     * A single tap counts as signing, because its lift draws a line to the same point and sets
     * this flag.
     */
    private boolean signed = false;

    public SignatureView(Context context, ViewGroup container) {
        super(context);
        this.container = container;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
    }

    /** The file that saveSignature writes. */
    public void setOutputFile(File file) {
        outputFile = file;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean hasSignature() {
        return signed;
    }

    /**
     * The path and flag are reset together, so saveSignature returns null until a new stroke is
     * drawn.
     */
    public void clear() {
        path.reset();
        signed = false;
        invalidate();
    }

    /**
     * Writes what the given view (the pad's area) shows to the output file as PNG. Returns the
     * file, or null when nothing is signed or the file cannot be written.
     */
    public File saveSignature(View view) {
        if (!signed || outputFile == null) {
            return null;
        }
        View area = view != null ? view : container;
        // Bitmap creation rejects a zero width or height, so an area not yet laid out still gives
        // a 1x1 picture instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(area.getWidth(), 1), Math.max(area.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so that parts the drawn view leaves unpainted are white in
        // the PNG rather than transparent.
        canvas.drawColor(Color.WHITE);
        area.draw(canvas);
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                // PNG is lossless, so the quality value has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } finally {
                out.close();
            }
            // The file is returned only after the stream has closed without error.
            return outputFile;
        } catch (IOException e) {
            Log.e("SignatureView", "saveSignature: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Each gesture starts a new subpath, and returning true keeps the move and lift events
            // of that gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                signed = true;
                invalidate();
                return true;
            // Other actions, such as a cancel, add nothing and are declined.
            default:
                return false;
        }
    }
}
