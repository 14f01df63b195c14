/*
 * Reads a picture through the app's content resolver and decodes it into a bitmap, logging and
 * returning null when the stream cannot be opened or read.
 */
package com.lordero.taskease.locationaware.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/** Loads pictures for upload. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The picture at the uri, or null when it cannot be read or decoded. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Decoding gives null rather than an exception when the bytes are not a picture, so
            // callers must check the result in either case.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("ImageUtils", "loadBitmap " + uri + ": " + e.getMessage());
            return null;
        } finally {
            // The stream is closed here whether decoding succeeded or failed, and a close error is
            // only logged so the decoded bitmap is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ImageUtils", e.getMessage());
                }
            }
        }
    }
}
