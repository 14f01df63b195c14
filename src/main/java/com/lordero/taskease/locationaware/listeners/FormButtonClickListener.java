/*
 * Stores the clicked button in actionButton2 so that later code, such as DateTimeSelectListener,
 * knows which button to label. Then it shows the activity's date-time picker.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Button;

final class FormButtonClickListener implements View.OnClickListener
{

    final FormActivity activity;

    FormButtonClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        this.activity.actionButton2 = (Button)view;
        this.activity.dateTimePicker.show();
    }
}
