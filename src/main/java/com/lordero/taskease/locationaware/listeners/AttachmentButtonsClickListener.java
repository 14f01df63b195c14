package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class AttachmentButtonsClickListener implements View.OnClickListener {
  AttachmentButtonsClickListener(FileSharing c) {
    controller = c;
  }

  /**
   * The casts are unchecked. The parent's children must be an ImageView at 0, a RelativeLayout at
   * 1 and a Button at 2, or a ClassCastException is thrown.
   */
  @Override
  public final void onClick(View v) {
    // Record a reference to the clicked button.
    controller.confirmButton = (Button) v;

    // Get references for the views using the parent: the image and the clear button.
    controller.photoView = (ImageView) ((ViewGroup) v.getParent()).getChildAt(0);
    controller.clearButton = (Button) ((ViewGroup) v.getParent()).getChildAt(2);
    // Show the viewing options.
    ((RelativeLayout) ((ViewGroup) v.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
  }

  // Holds the controller object.
  private final FileSharing controller;
}
