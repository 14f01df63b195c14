/*
 * The intent is built once and cached on CategoryEntry, so later clicks reuse it. A failed start
 * is only logged, and the popup menu is dismissed whether or not the start succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Opens the notifications screen (NearestList) from the category entry menu.
 */
final class NotificationsClickListener implements View.OnClickListener {
  NotificationsClickListener(CategoryEntry c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    if (controller.notificationsIntent == null) {
      controller.notificationsIntent = new Intent(controller, NearestList.class);
    }

    // FLAG_ACTIVITY_NEW_TASK is set again on every click, so the cached intent always carries it.
    controller.notificationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    try {
      controller.startActivity(controller.notificationsIntent);
      controller.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    } catch (Exception e) {
      Log.d("startActivity", "CategoryEntry ---> GenerateActionItems ----> notificationsIntent");
    }

    controller.popupMenu.dismiss();
  }

  private final CategoryEntry controller;
}
