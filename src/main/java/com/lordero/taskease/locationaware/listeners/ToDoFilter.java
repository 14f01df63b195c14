/*
 * Filters the tasks shown in the activity's expandable list by the text in a search box.
 * performFiltering runs off the UI thread, as the Filter base class arranges. It reloads tasks
 * from locationDao according to the activity's filter id, filter mode and grouping, then keeps the
 * tasks whose fields contain the search text. publishResults runs on the UI thread: it stores the
 * matches in filteredItems, builds the sorted distinct group keys for the current grouping, and
 * hands both to that grouping's adapter before refreshing the list view. Every setting is read
 * from the shared TestToDoList at call time.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Filter;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class ToDoFilter extends Filter {

	/**
	 * Activity that supplies every filter setting and receives the results. This field is the
	 * filter's only state.
	 */
	final TestToDoList activity;

	ToDoFilter(TestToDoList instance) {
		this.activity = instance;
	}

	@Override
	protected final Filter.FilterResults performFiltering(CharSequence constraint) {
		// The constraint argument is replaced: the search text is always read fresh from
		// filterInput and lowercased. The contains tests below lowercase each field too, so those
		// tests ignore case.
		constraint = activity.filterInput.getText().toString().toLowerCase();
		
		Filter.FilterResults results = new Filter.FilterResults();

		// This list is used only by the empty-search branch.
		ArrayList<TaskRecord> arrLTasks = new ArrayList<TaskRecord>();
		// A non-empty search filters the loaded list. An empty search box (an empty string) goes
		// to the else branch and returns every loaded task.
		if (constraint != null && constraint.toString().length() > 0) {
			arrLTasks.clear();

			// A filterId of 0 loads with getTasks and no id restriction. Any other id is passed to
			// queryTasksByTypeSorted.
			ArrayList<TaskRecord> filterList = activity.filterId == 0 ? activity.locationDao.getTasks(activity.groupBy, activity.filterType) : activity.locationDao.queryTasksByTypeSorted(activity.groupBy, activity.filterType, activity.filterId);

			// When hasMoreItems is set, mode 1 narrows the loaded list through filterTodayTasks,
			// and mode 2 discards it and reloads with queryTasksByTypeSortedAlt. Any other mode
			// keeps the list as loaded.
			if (activity.hasMoreItems) {
				if (activity.filterMode == 1) {
					filterList = activity.filterTodayTasks(filterList);
				} else if (activity.filterMode == 2) {
					filterList = activity.locationDao.queryTasksByTypeSortedAlt(activity.groupBy, activity.filterType, activity.filterId);
				}
			}

			// Only five groupBy values are handled, compared ignoring case. Any other value leaves
			// results at its defaults: count 0 and null values.
			if (activity.groupBy.equalsIgnoreCase("Category")) {
				// The whole loaded list is stored on the activity's field for this grouping before
				// any matching.
				activity.categoryTasks = filterList;

				final ArrayList<TaskRecord> filteredItList = new ArrayList<TaskRecord>();
				final ArrayList<TaskRecord> lstFItems = new ArrayList<TaskRecord>();
				// The list is copied while holding the filter's own lock, and the loop walks the
				// copy. A later reassignment of categoryTasks therefore does not change this pass.
				synchronized (this) {
					lstFItems.addAll(activity.categoryTasks);
				}
				int listCount = lstFItems.size();
				for (int i=0; i < listCount; i++) {
					final TaskRecord tr = lstFItems.get(i);
						
					// A task is kept if any one test passes: a substring test on a text field,
					// AppUtils.matchesDateFilter on category or assignee, or
					// AppUtils.matchesUnknownOrTime on priority or dueDate. For example, the
					// search "bank" keeps a task titled "Visit Bank", because "visit bank"
					// contains "bank".
					if (tr.description.toLowerCase().contains(constraint) || tr.remarks.toLowerCase().contains(constraint)
						|| tr.title.toLowerCase().contains(constraint) || tr.reference.toLowerCase().contains(constraint)
						|| AppUtils.matchesDateFilter(tr.category, constraint)
						|| AppUtils.matchesDateFilter(tr.assignee, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.priority, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.dueDate, constraint)
						|| tr.notes.toLowerCase().contains(constraint)
						|| tr.sNotes.toLowerCase().contains(constraint)
						|| tr.specialColumn.toLowerCase().contains(constraint)) {

						filteredItList.add(tr);
					}
				}

				// count and values come from the same list, so the size reported to publishResults
				// matches the list.
				results.count = filteredItList.size();
				results.values = filteredItList;
			} else if (activity.groupBy.equalsIgnoreCase("Location")) {
				activity.locationTasks = filterList;

				final ArrayList<TaskRecord> filteredItList = new ArrayList<TaskRecord>();
				final ArrayList<TaskRecord> lstFItems = new ArrayList<TaskRecord>();
				synchronized (this) {
					lstFItems.addAll(activity.locationTasks);
				}
				int listCount = lstFItems.size();
				for (int i=0; i < listCount; i++) {
					final TaskRecord tr = lstFItems.get(i);
						
					if (tr.specialColumn.toLowerCase().contains(constraint) || tr.description.toLowerCase().contains(constraint) || tr.remarks.toLowerCase().contains(constraint)
					|| tr.title.toLowerCase().contains(constraint) || tr.reference.toLowerCase().contains(constraint)
					|| AppUtils.matchesDateFilter(tr.category, constraint)
					|| AppUtils.matchesDateFilter(tr.assignee, constraint)
					|| AppUtils.matchesUnknownOrTime(tr.priority, constraint)
					|| AppUtils.matchesUnknownOrTime(tr.dueDate, constraint)
					|| tr.notes.toLowerCase().contains(constraint)
					|| tr.sNotes.toLowerCase().contains(constraint)
					|| tr.specialColumn.toLowerCase().contains(constraint)) {
					
						filteredItList.add(tr);
					}
				}
				
				results.count = filteredItList.size();
				results.values = filteredItList;
			} else if (activity.groupBy.equalsIgnoreCase("Month")) {
				activity.monthTasks = filterList;

				final ArrayList<TaskRecord> filteredItList = new ArrayList<TaskRecord>();
				final ArrayList<TaskRecord> lstFItems = new ArrayList<TaskRecord>();
				synchronized (this) {
					lstFItems.addAll(activity.monthTasks);
				}
				int listCount = lstFItems.size();
				for (int i=0; i < listCount; i++) {
					final TaskRecord tr = lstFItems.get(i);
						
					if (tr.description.toLowerCase().contains(constraint) || tr.remarks.toLowerCase().contains(constraint)
						|| tr.title.toLowerCase().contains(constraint) || tr.reference.toLowerCase().contains(constraint)
						|| AppUtils.matchesDateFilter(tr.category, constraint)
						|| AppUtils.matchesDateFilter(tr.assignee, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.priority, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.dueDate, constraint)
						|| tr.notes.toLowerCase().contains(constraint)
						|| tr.sNotes.toLowerCase().contains(constraint)
						|| tr.specialColumn.toLowerCase().contains(constraint)) {

						filteredItList.add(tr);
					}
				}
				
				results.count = filteredItList.size();
				results.values = filteredItList;
			} else if (activity.groupBy.equalsIgnoreCase("Date")) {
				activity.dateTasks = filterList;

				final ArrayList<TaskRecord> filteredItList = new ArrayList<TaskRecord>();
				final ArrayList<TaskRecord> lstFItems = new ArrayList<TaskRecord>();
				synchronized (this) {
					lstFItems.addAll(activity.dateTasks);
				}
				int listCount = lstFItems.size();
				for (int i=0; i < listCount; i++) {
					final TaskRecord tr = lstFItems.get(i);
						
					if (tr.description.toLowerCase().contains(constraint) || tr.remarks.toLowerCase().contains(constraint)
						|| tr.title.toLowerCase().contains(constraint) || tr.reference.toLowerCase().contains(constraint)
						|| AppUtils.matchesDateFilter(tr.category, constraint)
						|| AppUtils.matchesDateFilter(tr.assignee, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.priority, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.dueDate, constraint)
						|| tr.notes.toLowerCase().contains(constraint)
						|| tr.sNotes.toLowerCase().contains(constraint)
						|| tr.specialColumn.toLowerCase().contains(constraint)) {

						filteredItList.add(tr);
					}
				}

				results.count = filteredItList.size();
				results.values = filteredItList;
			} else if (activity.groupBy.equalsIgnoreCase("Task")) {
				activity.taskTasks = filterList;

				final ArrayList<TaskRecord> filteredItList = new ArrayList<TaskRecord>();
				final ArrayList<TaskRecord> lstFItems = new ArrayList<TaskRecord>();
				synchronized (this) {
					lstFItems.addAll(activity.taskTasks);
				}
				int listCount = lstFItems.size();
				for (int i=0; i < listCount; i++) {
					final TaskRecord tr = lstFItems.get(i);
						
					if (tr.description.toLowerCase().contains(constraint) || tr.remarks.toLowerCase().contains(constraint)
						|| tr.title.toLowerCase().contains(constraint) || tr.reference.toLowerCase().contains(constraint)
						|| AppUtils.matchesDateFilter(tr.category, constraint)
						|| AppUtils.matchesDateFilter(tr.assignee, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.priority, constraint)
						|| AppUtils.matchesUnknownOrTime(tr.dueDate, constraint)
						|| tr.notes.toLowerCase().contains(constraint)
						|| tr.sNotes.toLowerCase().contains(constraint)
						|| tr.specialColumn.toLowerCase().contains(constraint)) {

						filteredItList.add(tr);
					}
				}

				results.count = filteredItList.size();
				results.values = filteredItList;
			}
		} else {
			arrLTasks.clear();
			// The loaded list is returned whole, and unlike the non-empty branch no per-grouping
			// activity field is updated.
			arrLTasks = activity.filterId == 0 ? activity.locationDao.getTasks(activity.groupBy, activity.filterType) : activity.locationDao.queryTasksByTypeSorted(activity.groupBy, activity.filterType, activity.filterId);

			if (activity.hasMoreItems) {
				if (activity.filterMode == 1) {
					arrLTasks = activity.filterTodayTasks(arrLTasks);
				} else if (activity.filterMode == 2) {
					arrLTasks = activity.locationDao.queryTasksByTypeSortedAlt(activity.groupBy, activity.filterType, activity.filterId);
				}
			}

			// Every recognised grouping returns the same list. An unrecognised groupBy again
			// leaves count at 0 and values null.
			if (activity.groupBy.equalsIgnoreCase("Category")) {
				synchronized (this) {
					results.count = arrLTasks.size();
					results.values = arrLTasks;
				}
			} else if (activity.groupBy.equalsIgnoreCase("Month")) {
				synchronized (this) {
					results.count = arrLTasks.size();
					results.values = arrLTasks;
				}
			} else if (activity.groupBy.equalsIgnoreCase("Date")) {
				synchronized (this) {
					results.count = arrLTasks.size();
					results.values = arrLTasks;
				}
			} else if (activity.groupBy.equalsIgnoreCase("Location")) {
				synchronized (this) {
					results.count = arrLTasks.size();
					results.values = arrLTasks;
				}
			} else if (activity.groupBy.equalsIgnoreCase("Task")) {
				synchronized (this) {
					results.count = arrLTasks.size();
					results.values = arrLTasks;
				}
			}
		}

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
		// filteredItems becomes the matched list. It is null when performFiltering recognised no
		// grouping.
		activity.filteredItems = (ArrayList<TaskRecord>) results.values;

		if (activity.groupBy.equalsIgnoreCase("Category")) {
			// Category keys are the distinct snotesId values of the matched tasks, sorted
			// ascending. For example, ids 3, 1, 3 give the keys [1, 3].
			final ArrayList<Integer> filterCategories = new ArrayList<Integer>();
			filterCategories.clear();
			for (int i=0; i<activity.filteredItems.size(); i++) {
				filterCategories.add(activity.filteredItems.get(i).snotesId);
			}

			// Passing through a HashSet drops duplicates but loses order, so the sort afterwards
			// gives ascending order again.
			final Set<Integer> fcHashSet = new HashSet<Integer>(filterCategories);
			final ArrayList<Integer> fcNoDupList = new ArrayList<Integer>(fcHashSet);

			activity.categoryKeys = fcNoDupList;

			Collections.sort(activity.categoryKeys);

			// The adapter's items and keys are replaced in place, then the adapter is set on the
			// list view again and the visible rows are redrawn.
			activity.categoryAdapter.replaceItems(activity.filteredItems, activity.categoryKeys);
			
			activity.taskListView.setAdapter(activity.categoryAdapter);
			activity.taskListView.invalidateViews();
			// Only the first group is expanded, and only when at least one group exists. This
			// avoids expanding a position the adapter does not have.
			if (activity.taskListView.getExpandableListAdapter().getGroupCount() > 0)
				activity.taskListView.expandGroup(0);
		} else if (activity.groupBy.equalsIgnoreCase("Month")) {
			// Month keys come from AppUtils.monthYearStringToInt on each task's category. Tasks
			// whose categories give the same integer share one group.
			final ArrayList<Integer> filterMonths = new ArrayList<Integer>();
			filterMonths.clear();
			for (int i=0; i<activity.filteredItems.size(); i++) {
				filterMonths.add(AppUtils.monthYearStringToInt(activity.filteredItems.get(i).category));
			}

			final Set<Integer> fmHashSet = new HashSet<Integer>(filterMonths);
			final ArrayList<Integer> fmNoDupList = new ArrayList<Integer>(fmHashSet);

			activity.monthKeys = fmNoDupList;

			Collections.sort(activity.monthKeys);

			activity.monthAdapter.replaceItems(activity.filteredItems, activity.monthKeys);
			
			activity.taskListView.setAdapter(activity.monthAdapter);
			activity.taskListView.invalidateViews();
			if (activity.taskListView.getExpandableListAdapter().getGroupCount() > 0)
				activity.taskListView.expandGroup(0);
		} else if (activity.groupBy.equalsIgnoreCase("Date")) {
			// Date keys come from AppUtils.dateStringToInt on each task's category. Groups are
			// ordered by those integers.
			final ArrayList<Integer> filterDates = new ArrayList<Integer>();
			filterDates.clear();
			for (int i=0; i<activity.filteredItems.size(); i++) {
				filterDates.add(AppUtils.dateStringToInt(activity.filteredItems.get(i).category));
			}

			final Set<Integer> fdHashSet = new HashSet<Integer>(filterDates);
			final ArrayList<Integer> fdNoDupList = new ArrayList<Integer>(fdHashSet);

			activity.dateKeys = fdNoDupList;

			Collections.sort(activity.dateKeys);

			activity.dateAdapter.replaceItems(activity.filteredItems, activity.dateKeys);
			
			activity.taskListView.setAdapter(activity.dateAdapter);
			activity.taskListView.invalidateViews();
			if (activity.taskListView.getExpandableListAdapter().getGroupCount() > 0)
				activity.taskListView.expandGroup(0);
		} else if (activity.groupBy.equalsIgnoreCase("Location")) {
			// Location keys are the specialColumn strings themselves, sorted in natural String
			// order, which is case-sensitive.
			final ArrayList<String> filterLocations = new ArrayList<String>();
			filterLocations.clear();
			for (int i=0; i<activity.filteredItems.size(); i++) {
				filterLocations.add(activity.filteredItems.get(i).specialColumn);
			}

			final Set<String> flHashSet = new HashSet<String>(filterLocations);
			final ArrayList<String> flNoDupList = new ArrayList<String>(flHashSet);

			activity.locationKeys = flNoDupList;

			Collections.sort(activity.locationKeys);

			activity.locationAdapter.replaceItems(activity.filteredItems, activity.locationKeys);
			
			activity.taskListView.setAdapter(activity.locationAdapter);
			activity.taskListView.invalidateViews();
			if (activity.taskListView.getExpandableListAdapter().getGroupCount() > 0)
				activity.taskListView.expandGroup(0);
		} else if (activity.groupBy.equalsIgnoreCase("Task")) {
			// Task keys are the taskTypeId values, so matched tasks are grouped by their type id.
			final ArrayList<Integer> filterTasks = new ArrayList<Integer>();
			filterTasks.clear();
			for (int i=0; i<activity.filteredItems.size(); i++) {
				filterTasks.add(activity.filteredItems.get(i).taskTypeId);
			}

			final Set<Integer> ftaskHashSet = new HashSet<Integer>(filterTasks);
			final ArrayList<Integer> ftaskNoDupList = new ArrayList<Integer>(ftaskHashSet);

			activity.taskKeys = ftaskNoDupList;

			Collections.sort(activity.taskKeys);

			activity.taskAdapter.replaceItems(activity.filteredItems, activity.taskKeys);
			
			activity.taskListView.setAdapter(activity.taskAdapter);
			activity.taskListView.invalidateViews();
			if (activity.taskListView.getExpandableListAdapter().getGroupCount() > 0)
				activity.taskListView.expandGroup(0);
		}
	}
}
