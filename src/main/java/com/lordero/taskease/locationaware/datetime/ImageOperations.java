package com.lordero.taskease.locationaware.datetime;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.locationaware.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The pictures of form fields (signatures, uploaded and camera images): files in the download
 * folder, named in the field's value or in the "Name" of its tag JSON.
 */
public final class ImageOperations {

    /** Largest width or height a picture is decoded to for showing. */
    private static final int MAX_SIDE = 1024;

    private ImageOperations() {
    }

    /** The file a value names: a file name, or tag JSON holding it under "Name". */
    private static File fileOf(String value) {
        String name = value;
        try {
            name = new JSONObject(value).getString("Name");
        } catch (JSONException e) {
            // a plain file name
        }
        return new File(Constants.downloadDirectory, name);
    }

    /** Decodes a picture no larger than MAX_SIDE and turns it by the given degrees. */
    public static Bitmap loadOrientedBitmap(String path, int orientation) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || orientation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows a saved field picture: the view gets the picture and the tag JSON back as its tag,
     * and becomes visible. A missing file leaves the view as it was.
     */
    public static void bindSignatureView(Context context, ImageView view, String tagJson) throws JSONException {
        JSONObject tag = new JSONObject(tagJson);
        Bitmap bitmap = loadOrientedBitmap(fileOf(tagJson).getAbsolutePath(), 0);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            view.setTag(tag);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void loadImage(Context context, ImageView view, String tagJson) throws JSONException {
        bindSignatureView(context, view, tagJson);
    }

    /** An attachment button of a task's form field: usable only while its file is here. */
    public static void bindFileView(Context context, View view, String value) {
        File file = fileOf(value);
        view.setEnabled(file.exists());
        if (view instanceof ImageView && file.exists()) {
            ((ImageView) view).setImageBitmap(loadOrientedBitmap(file.getAbsolutePath(), 0));
        }
    }

    /** Opens a field's file in the app the system has for its type. */
    public static void openFile(Context context, String value) {
        File file = fileOf(value);
        if (!file.exists()) {
            Toast.makeText(context, "File not available", Toast.LENGTH_SHORT).show();
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(Constants.attachmentUriPrefix + file.getName()),
                type == null ? "image/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application to open " + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showImage(Context context, String value) {
        openFile(context, value);
    }

    /**
     * Queues a field's picture for upload ("Signature", "Image Upload", "Camera" or "Dual
     * Camera"): a row of UploadTbl that the task's ids are added to once it is saved and synced.
     * An empty name queues nothing.
     */
    public static long saveUploadRecord(String fileName, String type) {
        if (fileName == null || fileName.equals("")) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("file_name", fileName);
        values.put("file_path", Constants.downloadDirectory + fileName);
        values.put("file_type", type);
        LocationDatabase.openDatabase();
        long id = LocationDatabase.insertRow("UploadTbl", values);
        LocationDatabase.closeDatabase();
        return id;
    }

    public static long processImage(String fileName, String type) {
        return saveUploadRecord(fileName, type);
    }
}
