package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.utils.ActionUtils;

final class RenameEntryClickListener implements View.OnClickListener {
  RenameEntryClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View v) {
    // The parent must be a RelativeLayout. Nothing happens unless child 3 is an EditText.
    RelativeLayout renameLayout = (RelativeLayout) v.getParent();

    // Get the input provided by the user and pass it on with the button's tag.
    if (renameLayout.getChildAt(3) instanceof EditText) {
      EditText inputField = (EditText) renameLayout.getChildAt(3);
      // The button's tag must be set, since toString on a null tag throws.
      String code = v.getTag().toString();
      String name = inputField.getText().toString();

      ActionUtils.performAction(controller, code, name);
    }
  }

  // Holds the controller object.
  private final FileSharing controller;
}
