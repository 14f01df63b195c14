/*
 * Opens the favorites list from the controller's popup menu, then closes the popup even if the
 * launch failed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteListClickListener implements View.OnClickListener {
  FavoriteListClickListener(CategoryEntry c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // Built once and kept on the controller, so later clicks reuse it.
    if (controller.routeIntent == null) {
      controller.routeIntent = new Intent(controller, FavoriteList.class);
    }

    controller.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    try {
      controller.startActivity(controller.routeIntent);
      controller.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    } catch (Exception e) {
      // Failures are only logged, so the popup is still dismissed.
      Log.d("startActivity", "CategoryEntry ---> GenerateActionItems ----> favoriteIntent");
    }

    // Hide the popup menu.
    controller.popupMenu.dismiss();
  }

  // Holds controller object.
  private final CategoryEntry controller;
}
