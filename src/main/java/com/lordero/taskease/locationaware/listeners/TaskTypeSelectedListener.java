package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Handles the selection of an item from the spinner in {@link FileSharing}. Displays a toast
 * with the selected item.
 */
final class TaskTypeSelectedListener implements AdapterView.OnItemSelectedListener {

  TaskTypeSelectedListener(FileSharing c) {
    controller = c;
  }

  /**
   * Reads controller.spinner's current item rather than pos, so the toast always shows that
   * spinner's selection.
   */
  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    // Display a toast to the user with the selected item.
    Toast.makeText(controller.getBaseContext(), controller.spinner.getSelectedItem().toString(), Toast
            .LENGTH_SHORT).show();
  }

  /**
   * A cleared selection shows no toast.
   */
  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}

  // Controller object.
  private final FileSharing controller;
}
