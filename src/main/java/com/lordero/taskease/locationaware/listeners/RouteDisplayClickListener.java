package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteDisplayClickListener implements View.OnClickListener {
  RouteDisplayClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // The intent is created once and reused, so all four extras are set again on every click.
    if (controller.resultIntent == null) {
      controller.resultIntent = new Intent(controller, GetRouteDisplay2.class);
    }

    // Extras are looked up by key string, so these keys must match the receiver's letter for
    // letter.
    controller.resultIntent.putExtra("RouteDiaplay", true);
    controller.resultIntent.putExtra("GetAddress", false);
    controller.resultIntent.putExtra("DEFAULT", false);
    controller.resultIntent.putExtra("Address Attached", false);

    // Start the activity in a new task.
    controller.resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // Start the display in the new activity.
    try {
      // A failed start is only logged and the user sees nothing. The transition is overridden only
      // after a successful start.
      controller.startActivity(controller.resultIntent);
      // Animate the transition with an "expand" animation.
      controller.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

    } catch (Exception e) {
      Log.d("startActivity", "FileSharing -> OnGetRouteCL -> routeIntent");
      e.printStackTrace();
    }

  }

  // Holds controller object.
  private final FileSharing controller;
}
