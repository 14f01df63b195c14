/*
 * Back-button handler. It closes the form activity at once when there is no field list, the list
 * is empty, or no exit confirmation is needed; otherwise it shows the cancel dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{

    final FormActivity activity;

    BackClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        if(this.activity.fieldList == null)
            this.activity.finish();
        else
        if(this.activity.fieldList.size() == 0)
            this.activity.finish();
        else
        if(this.activity.exitConfirmNeeded)
            this.activity.showCancelDialog();
        else
            this.activity.finish();
    }
}
