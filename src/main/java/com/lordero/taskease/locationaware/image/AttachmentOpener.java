package com.lordero.taskease.locationaware.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Opens an attached image: the image at the Uri is decoded off the main thread (LoadImageTask),
 * down to the screen's size, and shown in a dialog that any button closes. After an edit result
 * the screens hand the edited file's path and Uri back to it.
 */
public class AttachmentOpener {

   final Context context;
   final int maxWidth;
   final int maxHeight;
   private String filePath;
   private Uri uri;

   public AttachmentOpener(Activity activity) {
      context = activity;
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      maxWidth = metrics.widthPixels;
      maxHeight = metrics.heightPixels;
   }

   public AttachmentOpener(Activity activity, Uri uri) {
      this(activity);
      this.uri = uri;
      new LoadImageTask(this).execute(new Uri[] { uri });
   }

   public final void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   public final void setUri(Uri uri) {
      this.uri = uri;
   }

   final void onImageLoaded(Uri imageUri, Bitmap bitmap) {
      ImageView imageView = new ImageView(context);
      imageView.setAdjustViewBounds(true);
      imageView.setImageBitmap(bitmap);
      new AlertDialog.Builder(context)
            .setView(imageView)
            .setPositiveButton("Close", new DismissClickListener(this))
            .show();
   }
}
