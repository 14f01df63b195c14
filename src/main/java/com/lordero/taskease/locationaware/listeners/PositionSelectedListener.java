/*
 * Passes the index of the chosen spinner entry to the controller's selectCategory.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;

final class PositionSelectedListener implements AdapterView.OnItemSelectedListener {

  PositionSelectedListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    // Pass the position of the selected category.
    controller.selectCategory(pos);

  }

  /**
   * Makes no call, so the controller keeps whatever category was last selected.
   */
  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}

  // Controller object.
  private final FileSharing controller;
}
