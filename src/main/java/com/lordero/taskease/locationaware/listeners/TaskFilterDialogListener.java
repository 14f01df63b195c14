package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import java.util.ArrayList;

final class TaskFilterDialogListener implements DialogInterface.OnClickListener
{
    final FavoriteList list;

    TaskFilterDialogListener(FavoriteList list)
    {
        this.list = list;
    }

    /**
     * Each option sets the empty-list message, records filterType, and reloads tasks through
     * queries.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String option;
        // Stored statically before matching, even if the option matches no branch.
        FavoriteList.selectedFilterIndex = which;
        // which must be a valid index into filterOptions, or this throws.
        option = list.filterOptions[which];
        if (option.equalsIgnoreCase("All Tasks")) {
            list.emptyText.setText("No Tasks Exist");
            FavoriteList.filterApplied = false;
            // filterType codes: 0 all, 1 today, 2 due, 3 read, 4 unread, 5 assigned, 6 created.
            FavoriteList.filterType = 0;
            list.tasks = list.queries.loadActiveTasks(list.sortBy, list.favoriteFlag);
            list.updateList(list.tasks);
        }
        if (option.equalsIgnoreCase("Today's Tasks")){
            list.emptyText.setText("No Today's Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 1;
            list.tasks = list.queries.loadActiveTasks(list.sortBy, list.favoriteFlag);
            // Today's tasks are narrowed in memory, so list.tasks keeps the unfiltered set.
            ArrayList todayTasks = new ArrayList();
            todayTasks.clear();
            todayTasks = list.filterTodayTasks(list.tasks);
            list.updateList(todayTasks);
        }
        if (option.equalsIgnoreCase("Due Tasks")) {
            list.emptyText.setText("No Due Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 2;
            list.tasks = list.queries.loadActiveTasksByOrder(list.sortBy, list.favoriteFlag);
            list.updateList(list.tasks);
        }
        if (option.equalsIgnoreCase("Read Tasks")) {
            list.emptyText.setText("No Read Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 3;
            list.tasks = list.queries.getTasksByReadStatus(1, list.favoriteFlag);
            list.updateList(list.tasks);
        }
        if (option.equalsIgnoreCase("Unread Tasks")) {
            list.emptyText.setText("No Unread Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 4;
            list.tasks = list.queries.getTasksByReadStatus(0, list.favoriteFlag);
            list.updateList(list.tasks);
        }
        if (option.equalsIgnoreCase("Assigned Tasks")) {
            list.emptyText.setText("No Assigned Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 5;
            // Source "S" backs the assigned option and "M" the created option, both for this user.
            list.tasks = list.queries.getTasksBySourceAndType("S", list.userId, list.favoriteFlag);
            list.updateList(list.tasks);
        }
        if (option.equalsIgnoreCase("Created Tasks")) {
            list.emptyText.setText("No Created Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 6;
            list.tasks = list.queries.getTasksBySourceAndType("M", list.userId, list.favoriteFlag);
            list.updateList(list.tasks);
        }
        // The dialog closes whatever option was picked.
        dialog.dismiss();
    }
}
