/*
 * Opens a downloaded attachment whose file name is the tag of the first child of the tapped view's
 * parent. Before that, it points the controller's photoView and clearButton at the image and
 * button in the same parent.
 */
package com.lordero.taskease.locationaware.listeners;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.image.AttachmentOpener;

final class ImagePreviewClickListener implements View.OnClickListener {
  ImagePreviewClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View v) {
    try {
      // The URI is the download directory with the tag appended directly, with no separator added
      // between them.
      Uri URI = Uri
              .parse(Constants.downloadDirectory + ((ViewGroup) v.getParent()).getChildAt(0).getTag());
      // Get references for the views using the parent: the image and the clear button.
      if (((ViewGroup) v.getParent()).getChildAt(0) instanceof ImageView) {
        controller.photoView = (ImageView) ((ViewGroup) v.getParent()).getChildAt(0);
      }
      // The button must be at child index 2; if another view is there, clearButton keeps its
      // previous value.
      if (((ViewGroup) v.getParent()).getChildAt(2) instanceof Button) {
        controller.clearButton = (Button) ((ViewGroup) v.getParent()).getChildAt(2);
      }

      controller.attachmentOpener = new AttachmentOpener(controller, URI);
    } catch (Exception e) {
      Toast.makeText(controller.getApplicationContext(), "Unable to open." + "Pls try later!",
              Toast.LENGTH_LONG).show();
    }
  }

  // Holds the controller object.
  private final FileSharing controller;
}
