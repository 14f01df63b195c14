/*
 * Shows a short toast saying that the task was reassigned; the binder creates one for each
 * reassigned row, with its current context.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ReassignedClickListener implements View.OnClickListener {
    private final Context context;

    ReassignedClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(context, "This task was reassigned to another executive", Toast.LENGTH_SHORT).show();
    }
}
