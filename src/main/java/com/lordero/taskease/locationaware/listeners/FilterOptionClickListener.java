/*
 * Handles the FavoriteList filter choice dialog. The tapped index picks a label from
 * list.filterOptions, and that label, compared ignoring case, decides which query fills
 * list.taskList. Each branch sets the empty-list message, the static filterApplied flag and the
 * filterType code (0 for all tasks, 1–6 for the rest), loads tasks for list.selectedLocationId and
 * repopulates the list. Because these fields are static, they outlive any one FavoriteList
 * instance.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import java.util.ArrayList;

final class FilterOptionClickListener implements DialogInterface.OnClickListener
{
    final FavoriteList list;

    FilterOptionClickListener(FavoriteList list)
    {
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String option;
        // Stored before matching, so even a label that matches no branch becomes the remembered
        // index.
        FavoriteList.filterIndex = which;
        option = list.filterOptions[which];
        // The branches are separate ifs, but the labels differ even ignoring case, so at most one
        // branch runs for a given option.
        if (option.equalsIgnoreCase("All Tasks")) {
            list.emptyText.setText("No Tasks Exist");
            FavoriteList.filterApplied = false;
            FavoriteList.filterType = 0;
            // All tasks keep the list's current sort key.
            list.taskList = list.eventDao.loadActiveTasks(list.sortBy, list.selectedLocationId);
            list.populateList(list.taskList);
        }
        if (option.equalsIgnoreCase("Today's Tasks")){
            list.emptyText.setText("No Today's Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 1;
            list.taskList = list.eventDao.loadActiveTasks(list.sortBy, list.selectedLocationId);
            // Today's tasks are narrowed in memory, so list.taskList keeps the unfiltered set.
            ArrayList todayTasks = new ArrayList();
            todayTasks.clear();
            todayTasks = list.filterTodayItems(list.taskList);
            list.populateList(todayTasks);
        }
        if (option.equalsIgnoreCase("Due Tasks")) {
            list.emptyText.setText("No Due Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 2;
            // Due tasks use the ordered loader with the current sort key rather than an in-memory
            // filter.
            list.taskList = list.eventDao.loadActiveTasksByOrder(list.sortBy, list.selectedLocationId);
            list.populateList(list.taskList);
        }
        if (option.equalsIgnoreCase("Read Tasks")) {
            list.emptyText.setText("No Read Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 3;
            // Read status 1 selects read tasks and 0 selects unread ones.
            list.taskList = list.eventDao.getTasksByReadStatus(1, list.selectedLocationId);
            list.populateList(list.taskList);
        }
        if (option.equalsIgnoreCase("Unread Tasks")) {
            list.emptyText.setText("No Unread Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 4;
            list.taskList = list.eventDao.getTasksByReadStatus(0, list.selectedLocationId);
            list.populateList(list.taskList);
        }
        if (option.equalsIgnoreCase("Assigned Tasks")) {
            list.emptyText.setText("No Assigned Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 5;
            // Source "S" backs the assigned option and "M" the created option; 0 keeps the open tasks.
            list.taskList = list.eventDao.loadActiveTasks("S", 0, list.selectedLocationId);
            list.populateList(list.taskList);
        }
        if (option.equalsIgnoreCase("Created Tasks")) {
            list.emptyText.setText("No Created Tasks");
            FavoriteList.filterApplied = true;
            FavoriteList.filterType = 6;
            list.taskList = list.eventDao.loadActiveTasks("M", 0, list.selectedLocationId);
            list.populateList(list.taskList);
        }
        // Dismissed only after the list has been repopulated.
        dialog.dismiss();
    }
}
