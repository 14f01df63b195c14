package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddFormClickListener implements View.OnClickListener {
    final FormsList list;
    /**
     * To open forms for adding or editing the forms records
     * Implementation of OnClickListener
     */
    public final void onClick(View view) {
        // A positive taskType, or 0 with at least one form, opens the selected form. Otherwise a
        // blank "Add" form opens.
        if (list.taskTypeId > 0) {
            list.openNewForm();
        }

        else if ((list.taskTypeId == 0) &&(list.pendingCount > 0)) {
            list.openNewForm();
        }

        else{
            list.openForm(0,0,0,"Add");
        }
    }

    AddFormClickListener(FormsList formsList) {
        this.list = formsList;
    }
}
