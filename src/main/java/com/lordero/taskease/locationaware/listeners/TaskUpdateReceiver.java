package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.locationaware.constants.AppState;

final class TaskUpdateReceiver extends BroadcastReceiver {

    final FormsList list;
    /**
     *  It updates the corresponding database table or object based on the result and
     *	refreshes screen information.
     */
    public final void onReceive(Context context, Intent intent) {
        // Cleared first, so the pending flag resets even when there is no current field.
        AppState.updatePending = false;
        Bundle bundle = intent.getExtras();
        if (FormsList.currentField != null) {
            // TaskId must be empty (stored as 0) or an integer string; anything else makes
            // parseInt throw.
            if (bundle.getString("TaskId").equalsIgnoreCase(
                    "")) {
                FormsList.currentField.code = 0;
            } else {
                FormsList.currentField.code = Integer
                        .parseInt(bundle
                                .getString("TaskId"));
            }
            FormsList.currentField.active = bundle.getInt("Assigned");
            // enabled is always reset to 0 by this update.
            FormsList.currentField.enabled = 0;
            FormsList.currentField.value = bundle.getInt("TaskTypeId");
            FormsList.currentField.rowIndex = bundle.getInt("LocTaskId");
            // The DAOs are created lazily on first use.
            if (list.formItemDao == null) {
                list.formItemDao = new FormItemDao();
            }
            FormItemDao formItemDao = list.formItemDao;
            FormItemDao.updateFormItem(FormsList.currentField);
            // References are handled only when TaskTypeId was non-zero.
            if (FormsList.currentField.value != 0) {
                if (list.taskReferenceDao == null) {
                    list.taskReferenceDao = new FormTaskReferenceDao();
                }
                FormTaskReferenceDao formTaskReferenceDao = list.taskReferenceDao;
                boolean backEndReferenceExists = FormTaskReferenceDao
                        .existsByTaskBackEndIdAndFormBackEndId(
                                FormsList.currentField.code,
                                FormsList.currentField.displayType);
                formTaskReferenceDao = list.taskReferenceDao;
                boolean localReferenceExists = FormTaskReferenceDao
                        .existsByTaskLocIdAndFormLocId(
                                FormsList.currentField.rowIndex,
                                FormsList.currentField.id);
                // A reference is inserted when no back-end pair exists, or when one exists and a
                // local pair exists too. Otherwise nothing is inserted.
                if (!backEndReferenceExists) {
                    formTaskReferenceDao = list.taskReferenceDao;
                    FormTaskReferenceDao
                            .insertReference(FormsList.currentField);
                } else if (localReferenceExists) {
                    formTaskReferenceDao = list.taskReferenceDao;
                    FormTaskReferenceDao
                            .insertReference(FormsList.currentField);
                }
            }
        }
        // Runs whether or not a current field was updated.
        list.reloadFormItems();
    }

    TaskUpdateReceiver(FormsList formsList) {
        super();
        this.list = formsList;
    }
}
