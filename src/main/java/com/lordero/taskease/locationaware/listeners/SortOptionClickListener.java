package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

/**
 * Handles a pick from the sort dialog. It hides the filter panel, stores the pick in sortIndex,
 * reloads taskList for that view and shows it.
 */
final class SortOptionClickListener implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    SortOptionClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.filterPanel.setVisibility(View.GONE);
        TestToDoList.sortIndex = which;
        // The option's text picks the branch, and the index is only stored. Reordering sortOptions
        // changes sortIndex but not which query runs.
        String selected = activity.sortOptions[which];
        // Each branch sets its own empty-list text, hasMoreItems flag and filterMode code, from 0
        // to 6, before it reloads. Only "All Tasks" sets hasMoreItems false.
        if (selected.equalsIgnoreCase("All Tasks")) {
            activity.emptyView.setText("No Tasks Exist");
            TestToDoList.hasMoreItems = false;
            TestToDoList.filterMode = 0;
            activity.taskList = activity.locationDao.queryTasksByTypeSorted(
                    activity.filterType, activity.sortOrder, activity.filterId);
            TestToDoList.displayTaskList(activity, activity.taskList);
        }
        // Runs the same query as "All Tasks" and narrows it only for display. taskList keeps the
        // unnarrowed result.
        if (selected.equalsIgnoreCase("Today's Tasks")) {
            activity.emptyView.setText("No Today's Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 1;
            activity.taskList = activity.locationDao.queryTasksByTypeSorted(
                    activity.filterType, activity.sortOrder, activity.filterId);
            new ArrayList<>().clear();
            TestToDoList.displayTaskList(activity, activity.filterTodayTasks(activity.taskList));
        }
        if (selected.equalsIgnoreCase("Due Tasks")) {
            activity.emptyView.setText("No Due Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 2;
            activity.taskList = activity.locationDao.queryTasksByTypeSortedAlt(
                    activity.filterType, activity.sortOrder, activity.filterId);
            TestToDoList.displayTaskList(activity, activity.taskList);
        }
        // "Read" and "Unread" share one query and differ only in the first argument, 1 or 0.
        if (selected.equalsIgnoreCase("Read Tasks")) {
            activity.emptyView.setText("No Read Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 3;
            activity.taskList = activity.locationDao.queryUnreadTasksByType(
                    1, activity.sortOrder, activity.filterId);
            TestToDoList.displayTaskList(activity, activity.taskList);
        }
        if (selected.equalsIgnoreCase("Unread Tasks")) {
            activity.emptyView.setText("No Unread Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 4;
            activity.taskList = activity.locationDao.queryUnreadTasksByType(
                    0, activity.sortOrder, activity.filterId);
            TestToDoList.displayTaskList(activity, activity.taskList);
        }
        // "Assigned" and "Created" differ only in the source code passed, "S" or "M".
        if (selected.equalsIgnoreCase("Assigned Tasks")) {
            activity.emptyView.setText("No Assigned Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 5;
            activity.taskList = activity.locationDao.loadByTypeAndSource(
                    "S", activity.sortOrder, activity.filterId);
            TestToDoList.displayTaskList(activity, activity.taskList);
        }
        if (selected.equalsIgnoreCase("Created Tasks")) {
            activity.emptyView.setText("No Created Tasks");
            TestToDoList.hasMoreItems = true;
            TestToDoList.filterMode = 6;
            activity.taskList = activity.locationDao.loadByTypeAndSource(
                    "M", activity.sortOrder, activity.filterId);
            TestToDoList.displayTaskList(activity, activity.taskList);
        }
        // The dialog closes even when the option matches no branch.
        dialog.dismiss();
    }
}
