/*
 * Applies a task-update broadcast to the form selected in FormsList. Task ids and status from the
 * intent extras are copied onto the shared static selectedForm and saved through FormItemDao. A
 * form-task link is recorded through FormTaskReferenceDao when needed, and the list is then
 * reloaded, even when no form is selected.
 */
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
        // The pending-update flag is cleared before anything else, so it is reset even if the
        // processing below throws.
        AppState.updatePending = false;
        Bundle bundle = intent.getExtras();
        // When a form is selected, the intent must carry extras that include TaskId. An empty
        // TaskId maps to 0; any other value must parse as an int, or parseInt throws.
        if (FormsList.selectedForm != null) {
            if (bundle.getString("TaskId").equalsIgnoreCase(
                    "")) {
                FormsList.selectedForm.taskId = 0;
            } else {
                FormsList.selectedForm.taskId = Integer
                        .parseInt(bundle
                                .getString("TaskId"));
            }
            FormsList.selectedForm.assigned = bundle.getInt("Assigned");
            // readStatus is reset to 0 on every update.
            FormsList.selectedForm.readStatus = 0;
            FormsList.selectedForm.taskTypeId = bundle.getInt("TaskTypeId");
            FormsList.selectedForm.locTaskId = bundle.getInt("LocTaskId");
            // The DAO holders on the list are created lazily on first use.
            if (list.formsRepo == null) {
                list.formsRepo = new FormItemDao();
            }
            FormItemDao formItemDao = list.formsRepo;
            // The form is saved before the reference checks, so its new ids are stored even when
            // no reference is inserted.
            FormItemDao.updateFormItem(FormsList.selectedForm);
            // Forms with taskTypeId 0 get no task reference.
            if (FormsList.selectedForm.taskTypeId != 0) {
                if (list.formsByTaskRepo == null) {
                    list.formsByTaskRepo = new FormTaskReferenceDao();
                }
                FormTaskReferenceDao formTaskReferenceDao = list.formsByTaskRepo;
                boolean backEndReferenceExists = FormTaskReferenceDao
                        .existsByTaskBackEndIdAndFormBackEndId(
                                FormsList.selectedForm.formBackendId,
                                FormsList.selectedForm.taskId);
                formTaskReferenceDao = list.formsByTaskRepo;
                boolean localReferenceExists = FormTaskReferenceDao
                        .existsByTaskLocIdAndFormLocId(
                                FormsList.selectedForm.locTaskId,
                                FormsList.selectedForm.formItemId);
                // A reference is inserted when no back-end pair exists, or when one exists but no
                // local pair does. Otherwise nothing is inserted.
                if (!backEndReferenceExists) {
                    formTaskReferenceDao = list.formsByTaskRepo;
                    FormTaskReferenceDao
                            .insertReference(FormsList.selectedForm);
                } else if (!localReferenceExists) {
                    formTaskReferenceDao = list.formsByTaskRepo;
                    FormTaskReferenceDao
                            .insertReference(FormsList.selectedForm);
                }
            }
        }
        list.reload();
    }

    TaskUpdateReceiver(FormsList formsList) {
        super();
        this.list = formsList;
    }
}
