/*
 * Loads one image from a uri off the main thread behind a cancellable progress dialog, then hands
 * the bitmap to the owner or shows a failure toast. The uri is remembered in the background step
 * so the main-thread result can name it. The owner's context, maxWidth and maxHeight are passed to
 * the loading call.
 */
package com.lordero.taskease.locationaware.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.aviary.android.feather.library.utils.f;

final class LoadImageTask extends AsyncTask implements DialogInterface.OnCancelListener {
   final AttachmentOpener owner;
   ProgressDialog progressDialog;
   private Uri imageUri;

   @Override
   protected final Object doInBackground(Object[] args) {
      // Callers pass a Uri array, and only its first element is loaded.
      return this.loadBitmap((Uri[])args);
   }

   @Override
   protected final void onPostExecute(Object result) {
      Bitmap bitmap = (Bitmap) result;
      super.onPostExecute(bitmap);
      if (bitmap != null) {
         this.owner.onImageLoaded(this.imageUri, bitmap);
      } else {
         Toast.makeText((Activity) this.owner.context,
               "Failed to load image " + this.imageUri, Toast.LENGTH_SHORT)
               .show();
      }
   }

   LoadImageTask(AttachmentOpener owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      Log.i("aviary-launcher", "onProgressCancel");
      // Cancelling the dialog cancels the task and interrupts the load if it is running. A
      // cancelled task then gets onCancelled instead of onPostExecute.
      this.cancel(true);
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      this.progressDialog = new ProgressDialog(this.owner.context);
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.setCancelable(true);
      this.progressDialog.setMessage("Loading image...");
      this.progressDialog.setOnCancelListener(this);
      this.progressDialog.show();
   }

   private Bitmap loadBitmap(Uri... uris) {
      this.imageUri = uris[0];

      Bitmap bitmap = null;
      try {
         f options = new f();
         bitmap = com.aviary.android.feather.library.utils.b
               .a(owner.context, this.imageUri, owner.maxWidth,
                     owner.maxHeight, options);
      } catch (Exception e1) {
         // A failed load leaves the bitmap null, which onPostExecute turns into the failure toast.
         e1.printStackTrace();
      }

      if (this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      return bitmap;
   }

   @Override
   protected final void onCancelled() {
      super.onCancelled();
      Log.i("aviary-launcher", "onCancelled");
   }
}
