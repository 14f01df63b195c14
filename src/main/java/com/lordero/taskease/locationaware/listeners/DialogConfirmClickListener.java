/*
 * Confirm button of the activity's dialog: it dismisses the dialog first, then opens the gallery
 * through the form activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener
{

    final FormActivity activity;

    DialogConfirmClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        this.activity.confirmDialog.dismiss();
        FormActivity.openGallery(this.activity);
    }
}
