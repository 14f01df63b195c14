package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.FormItemDao;

final class SortDialogListener implements DialogInterface.OnClickListener {
    final FormsList list;
    /**
     * Applies the sort option chosen in the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        // Stored before acting, so the index is kept even for options with no branch here.
        FormsList.selectedSortIndex = which;
        // which must be a valid index into sortOptions.
        String item = list.sortOptions[which];
        // The checks are independent ifs. An option matching none still closes the dialog.
        if (item.equalsIgnoreCase("Date")) {
            FormsList.showDateFilter(list);
        }

        if (item.equalsIgnoreCase("Month")) {
            FormsList.showMonthFilter(list);
        }

        if (item.equalsIgnoreCase("Forms Type")) {
            FormsList.showFormsTypeFilter(list);
        }

        if (item.equalsIgnoreCase("Read")) {
            // A selectedTaskId of 0 queries by read status alone. Otherwise the task id and
            // taskType narrow the query.
            if (list.selectedTaskId == 0) {
                FormItemDao formItemDao = list.formItemDao;
                // Read status is 1 here and 0 for "Unread".
                list.formItems = FormItemDao.getFormItemsByReadStatus(1);
            } else {
                FormItemDao formItemDao1 = list.formItemDao;
                list.formItems = FormItemDao.getFormItemsByTaskType(list.selectedTaskId, 1,
                                                          list.taskType);
            }

            FormsList.displayFormItems(list, list.formItems);
        }

        if (item.equalsIgnoreCase("Unread")) {
            if (list.selectedTaskId == 0) {
                FormItemDao formItemDao = list.formItemDao;
                list.formItems = FormItemDao.getFormItemsByReadStatus(0);
            } else {
                FormItemDao formItemDao2 = list.formItemDao;
                list.formItems = FormItemDao.getFormItemsByTaskType(list.selectedTaskId, 0, list.taskType);
            }

            FormsList.displayFormItems(list, list.formItems);
        }
        dialog.dismiss();
    }

    SortDialogListener(FormsList formsList) {
        this.list = formsList;
    }
}
