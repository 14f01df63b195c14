/*
 * Toolbar click handler that only closes the activity's action popup; actionPopup must be non-null
 * when the click arrives.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ToolbarDismissClickListener implements View.OnClickListener {
    final TestToDoList activity;

    ToolbarDismissClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.actionPopup.dismiss();
    }
}
