/*
 * Dialog button handler that only dismisses the dialog it belongs to; it stores a MapDisplay2
 * reference but never reads it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DismissClickListener3
implements DialogInterface.OnClickListener {
    final MapDisplay2 mapDisplay;
    
    DismissClickListener3(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
