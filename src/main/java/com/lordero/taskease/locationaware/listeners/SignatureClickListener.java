package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.ui.Dialog.SignatureDialog;

final class SignatureClickListener implements View.OnClickListener {
  SignatureClickListener(FileSharing c) {
    controller = c;
  }

  /**
   * The button and its row are stored on the controller before launching, so later handling can
   * find them. Child 0 must be a RelativeLayout.
   */
  @Override
  public final void onClick(View v) {
    // Record a reference to the clicked button.
    controller.submitButton = (Button) v;

    // Get a reference to the first child of the parent.
    controller.attachmentLayout =
            (RelativeLayout) ((ViewGroup) v.getParent()).getChildAt(0);
    // Open the signature dialog.
    Intent signatureIntent = new Intent(controller, SignatureDialog.class);
    controller.startActivity(signatureIntent);
  }

  // Holds the controller object.
  private final FileSharing controller;
}
