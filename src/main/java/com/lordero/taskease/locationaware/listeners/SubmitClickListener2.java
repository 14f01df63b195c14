/*
 * Submit handler. It shows the exit confirmation when exitConfirmNeeded is set; otherwise it shows
 * message dialog 14 for a form in "Edit" mode and 13 for any other or null mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class SubmitClickListener2 implements View.OnClickListener
{

    final FormActivity activity;

    SubmitClickListener2(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        if(this.activity.exitConfirmNeeded)
            this.activity.showExitConfirmation();
        else
        if((this.activity.formMode == null) || !this.activity.formMode.equals("Edit"))
            AppUtils.showMessageDialog(this.activity, 13);
        else
            AppUtils.showMessageDialog(this.activity, 14);
    }
}
