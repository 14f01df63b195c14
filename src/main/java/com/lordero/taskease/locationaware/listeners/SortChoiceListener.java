/*
 * Applies the sort option picked in a dialog to the forms list, then dismisses the dialog. The
 * chosen index is stored in a static field on FormsList. Date, Month and Forms Type call the
 * list's own sort methods, while Read and Unread reload formsData from the DAO and redisplay it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.FormItemDao;

final class SortChoiceListener implements DialogInterface.OnClickListener {
    final FormsList list;
    /**
     * Applies the sort option chosen in the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        FormsList.selectedSortIndex = which;
        // The label, not the index, picks the action; a label matching none of the five checks
        // only records the index before the dialog closes.
        String item = list.sortOptions[which];
        if (item.equalsIgnoreCase("Date")) {
            list.sortByDate();
        }

        if (item.equalsIgnoreCase("Month")) {
            list.sortByMonth();
        }

        if (item.equalsIgnoreCase("Forms Type")) {
            list.sortByFormType();
        }

        if (item.equalsIgnoreCase("Read")) {
            // With taskTypeId 0, rows are fetched by read status alone (1 for Read, 0 for Unread);
            // otherwise they are filtered by task type, that read flag and locId.
            if (list.taskTypeId == 0) {
                FormItemDao formItemDao = list.formsRepo;
                list.formsData = FormItemDao.getFormItemsByReadStatus(1);
            } else {
                FormItemDao formItemDao1 = list.formsRepo;
                list.formsData = FormItemDao.getFormItemsByTaskType(list.taskTypeId, 1,
                                                          list.locId);
            }

            list.showFormsGroups(list.formsData);
        }

        if (item.equalsIgnoreCase("Unread")) {
            if (list.taskTypeId == 0) {
                FormItemDao formItemDao = list.formsRepo;
                list.formsData = FormItemDao.getFormItemsByReadStatus(0);
            } else {
                FormItemDao formItemDao2 = list.formsRepo;
                list.formsData = FormItemDao.getFormItemsByTaskType(list.taskTypeId, 0, list.locId);
            }

            list.showFormsGroups(list.formsData);
        }
        dialog.dismiss();
    }

    SortChoiceListener(FormsList formsList) {
        this.list = formsList;
    }
}
