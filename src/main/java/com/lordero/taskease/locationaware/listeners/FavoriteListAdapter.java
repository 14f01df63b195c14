/*
 * Expandable-list adapter that shows a flat list of TaskRecord rows under integer group keys,
 * matching each record's taskTypeId to a key. Groups appear in groupKeys order. The children of a
 * group are rebuilt on every request by scanning all items, so children keep their order in items.
 * Headers show " None" for key 0 and otherwise the name TaskCountQueries returns for the key.
 * Child rows are bound through TaskItemBinder using typefaces and listeners held by the
 * FavoriteList owner, and filtering goes through a FavoriteListFilter cached on that owner.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;

import java.util.ArrayList;

/** Powers the Favorite list grouped by task type. */
final class FavoriteListAdapter extends BaseExpandableListAdapter implements Filterable {

    final FavoriteList owner;
    /**
     * Flat list of every task the adapter shows; grouping happens when rows are read, not when
     * items are added.
     */
    private ArrayList<TaskRecord> items;
    /**
     * One key per group, in display order; a key that no item's taskTypeId matches gives an empty
     * group.
     */
    private ArrayList<Integer> groupKeys;

    /**
     * Copies the contents of both lists into fresh ArrayLists, so later changes to the caller's
     * lists don't reach the adapter.
     */
    public FavoriteListAdapter(FavoriteList owner, ArrayList<TaskRecord> items, ArrayList<Integer> groupKeys) {
        this.owner = owner;
        this.items = new ArrayList<>();
        this.groupKeys = new ArrayList<>();
        appendData(items, groupKeys);
    }

    /**
     * Adopts the caller's list object itself, not a copy, and leaves groupKeys alone; nothing is
     * notified here.
     */
    public final void setItems(ArrayList<TaskRecord> items) {
        this.items = items;
    }

    private void appendData(ArrayList<TaskRecord> newItems, ArrayList<Integer> newGroupKeys) {
        items.addAll(newItems);
        groupKeys.addAll(newGroupKeys);
    }

    /**
     * Clears both lists and refills them in place from the new ones, and does not notify the view
     * itself. FavoriteListFilter follows this call with setAdapter and invalidateViews.
     */
    public final void replaceData(ArrayList<TaskRecord> newItems, ArrayList<Integer> newGroupKeys) {
        items.clear();
        groupKeys.clear();
        appendData(newItems, newGroupKeys);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        ArrayList<TaskRecord> taskList = new ArrayList<>();
        taskList = childrenOf(groupPosition);
        TaskRecord task = taskList.get(childPosition);
        return task;
    }

    /**
     * Linear scan, O(n) per call, for records whose taskTypeId equals the group's key. For
     * example, keys [3, 7] and items of types 7, 3, 7 give group 1 the first and third records.
     */
    private ArrayList<TaskRecord> childrenOf(int groupPosition) {
        int groupKey = groupKeyAt(groupPosition);
        ArrayList<TaskRecord> childTasks = new ArrayList<>();
        childTasks.clear();
        for (int i = 0; i < items.size(); i++) {
            {
                if (groupKey == items.get(i).taskTypeId) {
                    childTasks.add(items.get(i));
                }
            }
        }
        return childTasks;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return ((TaskRecord) getChild(groupPosition, childPosition)).id;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Uses the same match rule as childrenOf but counts without building a list; the two must
        // stay in step, or getChild will index past the end of the child list.
        int childCount = 0;
        for (int i = 0; i < items.size(); i++) {
            {
                if (groupKeys.get(groupPosition) == items.get(i).taskTypeId) {
                    childCount++;
                }
            }
        }
        return childCount;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TaskRecord task;
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) owner.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.customtodolistitem_blue, null);
        }
        // Every child bind recomputes the group's children and stores them on the owner,
        // overwriting owner.taskItems, which FavoriteListFilter also assigns in Task mode.
        owner.taskItems = childrenOf(groupPosition);
        task = (TaskRecord) owner.taskItems.get(childPosition);
        row.setId(task.id);
        if (task != null) {
            row = TaskItemBinder.bindTaskItem(owner, row, task,
                    owner.typeface, owner.boldTypeface,
                    owner.itemClickListener, owner.editClickListener,
                    owner.menuClickListener,
                    owner.menuClickListener);
        }
        return row;
    }

    private Integer groupKeyAt(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupKeyAt(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // The group id is the key itself, so a group keeps its id across replaceData as long as
        // its key is still present.
        Integer groupKey = groupKeys.get(groupPosition);
        return groupKey;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) owner.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.customtodolistsection, null);
        }
        // Key 0 gets the fixed label " None"; any other key is looked up by name through
        // TaskCountQueries.
        if (groupKeys.get(groupPosition) == 0) {
            TextView titleView = (TextView) view.findViewById(R.id.titleLbl);
            titleView.setTypeface(owner.boldTypeface);
            if (titleView != null) {
                titleView.setText(" None");
            }
        } else {
            TextView titleView = (TextView) view.findViewById(R.id.titleLbl);
            titleView.setTypeface(owner.boldTypeface);
            if (titleView != null) {
                titleView.setText("" + TaskCountQueries.getTaskTypeName(
                        groupKeys.get(groupPosition)));
            }
        }
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child ids come from task ids and group ids from keys, not from positions, which fits this
     * returning true.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public final Filter getFilter() {
        // Created lazily and cached on the owner, so later calls return the same filter instance;
        // the byte argument is ignored by FavoriteListFilter's constructor.
        if (owner.listFilter == null) {
            owner.listFilter = new FavoriteListFilter(owner, (byte) 0);
        }
        return owner.listFilter;
    }
}
