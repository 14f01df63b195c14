/*
 * Applies the list filter chosen in a single-choice dialog. The chosen position picks a label, and
 * the label decides the empty-list text, the static filter state, which data-access query reloads
 * the tasks and what is shown. The static sortIndex and filterMode on the activity class record
 * the choice, and the dialog closes afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

final class SortOptionClickListener implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    SortOptionClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hidden before reloading; if the label matches none of the seven below, nothing reloads
        // and the view stays hidden here.
        activity.scrollView.setVisibility(View.GONE);
        // which must index into filterOptions, or the array read below throws.
        TestToDoList.sortIndex = which;
        String selected = activity.filterOptions[which];
        // Labels are compared ignoring case in independent ifs, so with distinct labels at most
        // one branch runs. Only All Tasks clears hasMoreItems, and filterMode runs from 0 to 6 in
        // branch order.
        if (selected.equalsIgnoreCase("All Tasks")) {
            activity.emptyText.setText("No Tasks Exist");
            TestToDoList.hasMoreItems = false;
            TestToDoList.filterMode = 0;
            activity.tasks = activity.locationDao.queryTasksByTypeSorted(
                    activity.groupBy, activity.filterType, activity.filterId);
            TestToDoList.showTaskList(activity, activity.tasks);
        }
        if (selected.equalsIgnoreCase("Today's Tasks")) {
            activity.emptyText.setText("No Today's Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 1;
            activity.tasks = activity.locationDao.queryTasksByTypeSorted(
                    activity.groupBy, activity.filterType, activity.filterId);
            new ArrayList<>().clear();
            // activity.tasks keeps the full query result, while only the subset returned by
            // filterTodayTasks is displayed.
            TestToDoList.showTaskList(activity, activity.filterTodayTasks(activity.tasks));
        }
        if (selected.equalsIgnoreCase("Due Tasks")) {
            activity.emptyText.setText("No Due Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 2;
            // Due Tasks uses the Alt sorted query instead of the one used above.
            activity.tasks = activity.locationDao.queryTasksByTypeSortedAlt(
                    activity.groupBy, activity.filterType, activity.filterId);
            TestToDoList.showTaskList(activity, activity.tasks);
        }
        if (selected.equalsIgnoreCase("Read Tasks")) {
            activity.emptyText.setText("No Read Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 3;
            // The first argument is 1 for this label and 0 for Unread Tasks.
            activity.tasks = activity.locationDao.queryUnreadTasksByType(
                    1, activity.filterType, activity.filterId);
            TestToDoList.showTaskList(activity, activity.tasks);
        }
        if (selected.equalsIgnoreCase("Unread Tasks")) {
            activity.emptyText.setText("No Unread Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 4;
            activity.tasks = activity.locationDao.queryUnreadTasksByType(
                    0, activity.filterType, activity.filterId);
            TestToDoList.showTaskList(activity, activity.tasks);
        }
        if (selected.equalsIgnoreCase("Assigned Tasks")) {
            activity.emptyText.setText("No Assigned Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 5;
            // Source code S here, and M for Created Tasks, selects which tasks load.
            activity.tasks = activity.locationDao.loadByTypeAndSource(
                    "S", activity.filterType, activity.filterId);
            TestToDoList.showTaskList(activity, activity.tasks);
        }
        if (selected.equalsIgnoreCase("Created Tasks")) {
            activity.emptyText.setText("No Created Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 6;
            activity.tasks = activity.locationDao.loadByTypeAndSource(
                    "M", activity.filterType, activity.filterId);
            TestToDoList.showTaskList(activity, activity.tasks);
        }
        // Dismissed after any branch, including when no label matched.
        dialog.dismiss();
    }
}
