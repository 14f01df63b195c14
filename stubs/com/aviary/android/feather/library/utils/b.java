// Replacement for the Aviary SDK's image loader (shrunk name b), which no registry serves: decodes
// the image at a URI, or at a plain file path, to fit within the given width and height, keeping its
// proportions.
package com.aviary.android.feather.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class b {
    private b() {
    }

    /** A content or file URI through the content resolver; a plain path, with no scheme, as a file. */
    private static InputStream open(Context context, Uri uri) throws IOException {
        return uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
    }

    /**
     * Returns the image at the URI scaled down to fit maxWidth x maxHeight (a size of 0 or less
     * leaves that side free); a smaller image comes back at its own size. Null if it can't be decoded.
     */
    public static Bitmap a(Context context, Uri uri, int maxWidth, int maxHeight, f options)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        double scale = Math.min(maxWidth > 0 ? (double) maxWidth / bounds.outWidth : 1,
                maxHeight > 0 ? (double) maxHeight / bounds.outHeight : 1);
        scale = Math.min(1, scale);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (decode.inSampleSize * 2 * scale <= 1) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, (int) Math.round(bounds.outWidth * scale));
        int height = Math.max(1, (int) Math.round(bounds.outHeight * scale));
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
