/*
 * Search filter for the Favorite screen. performFiltering reloads the active favourite tasks
 * through FavoriteQueries for the owner's sortBy and selectedLocationId. It can narrow them using
 * the screen-wide FavoriteList.filterApplied and filterType, then keeps the records in which any
 * of a fixed set of fields matches the query. publishResults, which Filter runs on the UI thread,
 * builds unique, sorted group keys from the results for the current sortBy mode. It pushes the
 * tasks and keys into that mode's adapter, rebinds the adapter to the owner's expandable list and
 * expands groups. The query text comes from owner.searchField, while the constraint argument only
 * decides how many groups publishResults expands.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Filter;

import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Filters the Favorite task list as the user types a search query. */
final class FavoriteListFilter extends Filter {

    /**
     * The screen the filter reads from (searchField, sortBy, selectedLocationId, filter state) and
     * writes to (item lists, group lists, adapters, expandable list).
     */
    final FavoriteList owner;

    /**
     * The byte argument is accepted and discarded.
     */
    FavoriteListFilter(FavoriteList owner, byte unused) {
        this.owner = owner;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // A fresh LocationDao is made on every filtering pass and stored on the owner; since
        // Filter runs performFiltering on a worker thread, this owner field is written off the UI
        // thread.
        owner.taskHelper = new LocationDao(owner.getApplicationContext());
        // Matching is case-insensitive because the query is lower-cased here and each contains()
        // check lower-cases its field as well. The text is read from the search field, so the
        // constraint passed in is ignored in this method.
        CharSequence filterString = owner.searchField.getText().toString().toLowerCase();
        FilterResults results = new FilterResults();
        ArrayList<TaskRecord> filteredTasks = new ArrayList<>();
        ArrayList<TaskRecord> favoriteTaskList;
        // With a non-empty query the list is reloaded, narrowed and matched; with an empty query
        // it is reloaded and narrowed only, and the whole list is returned.
        if (filterString != null && filterString.toString().length() > 0) {
            favoriteTaskList = FavoriteQueries.loadActiveTasks(owner.sortBy, owner.selectedLocationId);
            // filterType 1 narrows the loaded list in memory through the owner. Types 2, 5 and 6
            // replace it with a different query, and any other type keeps the plain load. Types 5
            // and 6 take effect only here, not when the query is empty.
            if (FavoriteList.filterApplied) {
                if (FavoriteList.filterType == 1) {
                    favoriteTaskList = owner.filterTodayItems(favoriteTaskList);
                } else if (FavoriteList.filterType == 2) {
                    favoriteTaskList = FavoriteQueries.loadActiveTasksByOrder(owner.sortBy, owner.selectedLocationId);
                } else if (FavoriteList.filterType == 5) {
                    favoriteTaskList = FavoriteQueries.loadActiveTasks(
                            "S", 0, owner.selectedLocationId);
                } else if (FavoriteList.filterType == 6) {
                    favoriteTaskList = FavoriteQueries.loadActiveTasks(
                            "M", 0, owner.selectedLocationId);
                }
            }
            // The five sortBy branches share one pattern. Each stores the loaded list in the owner
            // field for its mode, copies it into filterList, and keeps the records that match. A
            // sortBy other than these five leaves results with count 0 and values null.
            if (owner.sortBy.equalsIgnoreCase("Category")) {
                owner.categoryItems = favoriteTaskList;
                ArrayList<TaskRecord> tempTaskList = new ArrayList<>();
                ArrayList<TaskRecord> filterList = new ArrayList<>();
                // The copy is taken under this filter's own monitor, which only excludes other
                // blocks that synchronise on this same filter instance.
                synchronized (this) {
                    // Load all the Favorite details in the filtered list
                    filterList.addAll(owner.categoryItems);
                }
                for (int i = 0, l = filterList.size(); i < l; i++) {
                    TaskRecord category = filterList.get(i);
                    // A record matches if any listed text field contains the query. It also
                    // matches if AppUtils.matchesDateFilter accepts category or assignee, or
                    // matchesUnknownOrTime accepts priority or dueDate. For example, query "rep"
                    // matches a task titled "Report". Each text field is dereferenced, so every
                    // one must be non-null.
                    if (category.description.toLowerCase().contains(filterString)
                            || category.remarks.toLowerCase().contains(filterString)
                            || category.title.toLowerCase().contains(filterString)
                            || category.reference.toLowerCase().contains(filterString)
                            || AppUtils.matchesDateFilter(category.category, filterString)
                            || AppUtils.matchesDateFilter(category.assignee, filterString)
                            || AppUtils.matchesUnknownOrTime(category.priority, filterString)
                            || AppUtils.matchesUnknownOrTime(category.dueDate, filterString)
                            || category.notes.toLowerCase().contains(filterString)
                            || category.sNotes.toLowerCase().contains(filterString)
                            || category.specialColumn.toLowerCase().contains(filterString)) {
                        tempTaskList.add(category);
                    }
                }
                // The result is a new list of matches; the owner's categoryItems still holds the
                // full, unfiltered load.
                results.count = tempTaskList.size();
                results.values = tempTaskList;
            } else if (owner.sortBy.equalsIgnoreCase("Location")) {
                owner.locationItems = favoriteTaskList;
                ArrayList<TaskRecord> tempTaskList = new ArrayList<>();
                ArrayList<TaskRecord> filterList = new ArrayList<>();
                synchronized (this) {
                    // Load all the Favorite details in the filtered list
                    filterList.addAll(owner.locationItems);
                }
                for (int i = 0, l = filterList.size(); i < l; i++) {
                    TaskRecord location = filterList.get(i);
                    // In Location mode specialColumn is tested first; publishResults also uses it
                    // as this mode's group key.
                    if (location.specialColumn.toLowerCase().contains(filterString)
                            || location.description.toLowerCase().contains(filterString)
                            || location.remarks.toLowerCase().contains(filterString)
                            || location.title.toLowerCase().contains(filterString)
                            || location.reference.toLowerCase().contains(filterString)
                            || AppUtils.matchesDateFilter(location.category, filterString)
                            || AppUtils.matchesDateFilter(location.assignee, filterString)
                            || AppUtils.matchesUnknownOrTime(location.priority, filterString)
                            || AppUtils.matchesUnknownOrTime(location.dueDate, filterString)
                            || location.notes.toLowerCase().contains(filterString)
                            || location.sNotes.toLowerCase().contains(filterString)
                            || location.specialColumn.toLowerCase().contains(filterString)) {
                        tempTaskList.add(location);
                    }
                }
                results.count = tempTaskList.size();
                results.values = tempTaskList;
            } else if (owner.sortBy.equalsIgnoreCase("Month")) {
                owner.monthItems = favoriteTaskList;
                ArrayList<TaskRecord> tempTaskList = new ArrayList<>();
                ArrayList<TaskRecord> filterList = new ArrayList<>();
                synchronized (this) {
                    // Load all the Favorite details in the filtered list
                    filterList.addAll(owner.monthItems);
                }
                for (int i = 0, l = filterList.size(); i < l; i++) {
                    TaskRecord month = filterList.get(i);
                    if (month.description.toLowerCase().contains(filterString)
                            || month.remarks.toLowerCase().contains(filterString)
                            || month.title.toLowerCase().contains(filterString)
                            || month.reference.toLowerCase().contains(filterString)
                            || AppUtils.matchesDateFilter(month.category, filterString)
                            || AppUtils.matchesDateFilter(month.assignee, filterString)
                            || AppUtils.matchesUnknownOrTime(month.priority, filterString)
                            || AppUtils.matchesUnknownOrTime(month.dueDate, filterString)
                            || month.notes.toLowerCase().contains(filterString)
                            || month.sNotes.toLowerCase().contains(filterString)
                            || month.specialColumn.toLowerCase().contains(filterString)) {
                        tempTaskList.add(month);
                    }
                }
                results.count = tempTaskList.size();
                results.values = tempTaskList;
            } else if (owner.sortBy.equalsIgnoreCase("Date")) {
                owner.dateItems = favoriteTaskList;
                ArrayList<TaskRecord> tempTaskList = new ArrayList<>();
                ArrayList<TaskRecord> filterList = new ArrayList<>();
                synchronized (this) {
                    // Load all the Favorite details in the filtered list
                    filterList.addAll(owner.dateItems);
                }
                for (int i = 0, l = filterList.size(); i < l; i++) {
                    TaskRecord date = filterList.get(i);
                    if (date.description.toLowerCase().contains(filterString)
                            || date.remarks.toLowerCase().contains(filterString)
                            || date.title.toLowerCase().contains(filterString)
                            || date.reference.toLowerCase().contains(filterString)
                            || AppUtils.matchesDateFilter(date.category, filterString)
                            || AppUtils.matchesDateFilter(date.assignee, filterString)
                            || AppUtils.matchesUnknownOrTime(date.priority, filterString)
                            || AppUtils.matchesUnknownOrTime(date.dueDate, filterString)
                            || date.notes.toLowerCase().contains(filterString)
                            || date.sNotes.toLowerCase().contains(filterString)
                            || date.specialColumn.toLowerCase().contains(filterString)) {
                        tempTaskList.add(date);
                    }
                }
                results.count = tempTaskList.size();
                results.values = tempTaskList;
            } else if (owner.sortBy.equalsIgnoreCase("Task")) {
                owner.taskItems = favoriteTaskList;
                ArrayList<TaskRecord> tempTaskList = new ArrayList<>();
                ArrayList<TaskRecord> filterList = new ArrayList<>();
                synchronized (this) {
                    // Load all the Favorite details in the filtered list
                    filterList.addAll(owner.taskItems);
                }
                for (int i = 0, l = filterList.size(); i < l; i++) {
                    TaskRecord task = filterList.get(i);
                    if (task.description.toLowerCase().contains(filterString)
                            || task.remarks.toLowerCase().contains(filterString)
                            || task.title.toLowerCase().contains(filterString)
                            || task.reference.toLowerCase().contains(filterString)
                            || AppUtils.matchesDateFilter(task.category, filterString)
                            || AppUtils.matchesDateFilter(task.assignee, filterString)
                            || AppUtils.matchesUnknownOrTime(task.priority, filterString)
                            || AppUtils.matchesUnknownOrTime(task.dueDate, filterString)
                            || task.notes.toLowerCase().contains(filterString)
                            || task.sNotes.toLowerCase().contains(filterString)
                            || task.specialColumn.toLowerCase().contains(filterString)) {
                        tempTaskList.add(task);
                    }
                }
                results.count = tempTaskList.size();
                results.values = tempTaskList;
            }
        } else {
            filteredTasks.clear();
            // The empty-query path repeats the reload, but only filterType 1 and 2 are honoured;
            // with 5 or 6 the plain load is returned.
            favoriteTaskList = FavoriteQueries.loadActiveTasks(owner.sortBy, owner.selectedLocationId);
            if (FavoriteList.filterApplied) {
                if (FavoriteList.filterType == 1) {
                    favoriteTaskList = owner.filterTodayItems(favoriteTaskList);
                } else if (FavoriteList.filterType == 2) {
                    favoriteTaskList = FavoriteQueries.loadActiveTasksByOrder(owner.sortBy, owner.selectedLocationId);
                }
            }
            // All five modes return the same unfiltered list here, so the branches only decide
            // which sortBy values produce any result.
            if (owner.sortBy.equalsIgnoreCase("Category")) {
                synchronized (this) {
                    results.count = favoriteTaskList.size();
                    results.values = favoriteTaskList;
                }
            } else if (owner.sortBy.equalsIgnoreCase("Month")) {
                synchronized (this) {
                    results.count = favoriteTaskList.size();
                    results.values = favoriteTaskList;
                }
            } else if (owner.sortBy.equalsIgnoreCase("Date")) {
                synchronized (this) {
                    results.count = favoriteTaskList.size();
                    results.values = favoriteTaskList;
                }
            } else if (owner.sortBy.equalsIgnoreCase("Location")) {
                synchronized (this) {
                    results.count = favoriteTaskList.size();
                    results.values = favoriteTaskList;
                }
            } else if (owner.sortBy.equalsIgnoreCase("Task")) {
                synchronized (this) {
                    results.count = favoriteTaskList.size();
                    results.values = favoriteTaskList;
                }
            }
        }
        return results;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // The results replace owner.filteredTasks outright; in the empty-query path this is the
        // same list object FavoriteQueries returned.
        owner.filteredTasks = (ArrayList<TaskRecord>) results.values;
        // Each mode derives one key per task, removes duplicates with a HashSet and sorts them,
        // because HashSet order is undefined. For example, Task mode with taskTypeIds 7, 3, 7
        // produces groups [3, 7].
        if (owner.sortBy.equalsIgnoreCase("Category")) {
            // To remove duplicates in the loop
            ArrayList<Integer> mcategoryIds = new ArrayList<>();
            // Category groups are keyed on each task's snotesId and sorted numerically, so 12
            // comes after 5.
            mcategoryIds.clear();
            for (int i = 0; i < owner.filteredTasks.size(); i++) {
                mcategoryIds.add(owner.filteredTasks.get(i).snotesId);
            }
            Set<Integer> uniqueCategory = new HashSet<>(mcategoryIds);
            owner.categoryGroups = new ArrayList<Integer>(uniqueCategory);
            Collections.sort(owner.categoryGroups);
            // Category, Month, Date and Location adapters are refreshed through replaceItems; only
            // the Task branch uses FavoriteListAdapter.replaceData.
            owner.categoryAdapter.replaceItems(owner.filteredTasks, owner.categoryGroups);
            // Setting the adapter again and invalidating views makes the list rebuild from the
            // replaced data.
            owner.expandableList.setAdapter(owner.categoryAdapter);
            owner.expandableList.invalidateViews();
            // A non-empty constraint expands every group so all matches are visible; an empty one
            // expands only the first group.
            if (!constraint.equals("")) {
                for (int i = 0; i < owner.categoryGroups.size(); i++) {
                    owner.expandableList.expandGroup(i);
                }
            } else {
                owner.expandableList.expandGroup(0);
            }
        } else if (owner.sortBy.equalsIgnoreCase("Month")) {
            // To remove duplicates in the loop
            ArrayList<Integer> mmonthIds = new ArrayList<>();
            mmonthIds.clear();
            for (int i = 0; i < owner.filteredTasks.size(); i++) {
                // Month keys come from AppUtils.monthYearStringToInt applied to the category text,
                // so tasks whose category strings give the same int share a group.
                mmonthIds.add(AppUtils.monthYearStringToInt(owner.filteredTasks.get(i).category));
            }
            Set<Integer> uniqueMonth = new HashSet<>(mmonthIds);
            owner.monthGroups = new ArrayList<Integer>(uniqueMonth);
            Collections.sort(owner.monthGroups);
            owner.monthAdapter.replaceItems(owner.filteredTasks, owner.monthGroups);
            owner.expandableList.setAdapter(owner.monthAdapter);
            owner.expandableList.invalidateViews();
            if (!constraint.equals("")) {
                for (int i = 0; i < owner.monthGroups.size(); i++) {
                    owner.expandableList.expandGroup(i);
                }
            } else {
                owner.expandableList.expandGroup(0);
            }
        } else if (owner.sortBy.equalsIgnoreCase("Date")) {
            // To remove duplicates in the loop
            ArrayList<Integer> mdateIds = new ArrayList<>();
            mdateIds.clear();
            for (int i = 0; i < owner.filteredTasks.size(); i++) {
                // Date mode reads the same category field as Month and differs only in converting
                // it with AppUtils.dateStringToInt.
                mdateIds.add(AppUtils.dateStringToInt(owner.filteredTasks.get(i).category));
            }
            Set<Integer> uniqueDate = new HashSet<>(mdateIds);
            owner.dateGroups = new ArrayList<Integer>(uniqueDate);
            Collections.sort(owner.dateGroups);
            owner.dateAdapter.replaceItems(owner.filteredTasks, owner.dateGroups);
            owner.expandableList.setAdapter(owner.dateAdapter);
            owner.expandableList.invalidateViews();
            if (!constraint.equals("")) {
                for (int i = 0; i < owner.dateGroups.size(); i++) {
                    owner.expandableList.expandGroup(i);
                }
            } else {
                owner.expandableList.expandGroup(0);
            }
        } else if (owner.sortBy.equalsIgnoreCase("Location")) {
            // To remove duplicates in the loop
            ArrayList<String> mLocationIds = new ArrayList<>();
            mLocationIds.clear();
            for (int i = 0; i < owner.filteredTasks.size(); i++) {
                // Location keys are the specialColumn strings themselves, sorted in String natural
                // order, which is case-sensitive and puts uppercase letters before lowercase.
                mLocationIds.add(owner.filteredTasks.get(i).specialColumn);
            }
            Set<String> uniqueLocation = new HashSet<>(mLocationIds);
            owner.locationGroups = new ArrayList<String>(uniqueLocation);
            Collections.sort(owner.locationGroups);
            owner.locationAdapter.replaceItems(owner.filteredTasks, owner.locationGroups);
            owner.expandableList.setAdapter(owner.locationAdapter);
            owner.expandableList.invalidateViews();
            if (!constraint.equals("")) {
                for (int i = 0; i < owner.locationGroups.size(); i++) {
                    owner.expandableList.expandGroup(i);
                }
            } else {
                owner.expandableList.expandGroup(0);
            }
        } else if (owner.sortBy.equalsIgnoreCase("Task")) {
            // To remove duplicates in the loop
            ArrayList<Integer> mTaskIds = new ArrayList<>();
            mTaskIds.clear();
            for (int i = 0; i < owner.filteredTasks.size(); i++) {
                // Task keys use taskTypeId, the field FavoriteListAdapter matches children on, so
                // every key built here has at least one child.
                mTaskIds.add(owner.filteredTasks.get(i).taskTypeId);
            }
            Set<Integer> uniqueTask = new HashSet<>(mTaskIds);
            owner.taskGroups = new ArrayList<Integer>(uniqueTask);
            Collections.sort(owner.taskGroups);
            owner.taskAdapter.replaceData(owner.filteredTasks, owner.taskGroups);
            owner.expandableList.setAdapter(owner.taskAdapter);
            owner.expandableList.invalidateViews();
            if (!constraint.equals("")) {
                for (int i = 0; i < owner.taskGroups.size(); i++) {
                    owner.expandableList.expandGroup(i);
                }
            } else {
                owner.expandableList.expandGroup(0);
            }
        }
    }
}
