package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
    final FormsList list;
    /**
     * To open forms for adding or editing the forms records
     * Implementation of OnClickListener
     */
    public final void onClick(View view) {
        // A positive taskType, or 0 with at least one form, opens the selected form. Otherwise a
        // blank "Add" form opens.
        if (list.taskType > 0) {
            list.openSelectedForm();
        }

        else if ((list.taskType == 0) &&(list.formCount > 0)) {
            list.openSelectedForm();
        }

        else{
            list.openForm(0,0,0,"Add");
        }
    }

    AddClickListener(FormsList formsList) {
        this.list = formsList;
    }
}
