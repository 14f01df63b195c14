/*
 * Any checked change in a radio group calls FormActivity.setExitConfirmNeeded, whichever group or
 * id changed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.RadioGroup;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener
{

    RadioCheckedListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        FormActivity.setExitConfirmNeeded(this.activity);
    }

    final FormActivity activity;
}
