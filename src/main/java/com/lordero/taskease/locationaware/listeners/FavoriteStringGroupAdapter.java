/*
 * Groups tasks in an expandable list by the text of their specialColumn, with one String in
 * groupKeys per header. Children are found by rescanning all tasks for a case-insensitive match
 * with the group's string, and counting, lookup and row binding all work this way. Binding stores
 * the bound group's tasks into favoriteList.stringGroupTasks. Unlike the sibling adapters,
 * getGroup hands back the position rather than the key.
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

import com.lordero.taskease.R;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;

import java.util.ArrayList;

/**
 * Expandable adapter that groups tasks by the specialColumn text. Here groupKeys holds Strings.
 */
final class FavoriteStringGroupAdapter extends BaseExpandableListAdapter implements Filterable {

    private ArrayList groupKeys;
    private ArrayList tasks;
    final FavoriteList favoriteList;

    public FavoriteStringGroupAdapter(FavoriteList favoriteList, ArrayList tasks, ArrayList groupKeys) {
        super();
        this.favoriteList = favoriteList;
        // The constructor copies the elements of both argument lists, so later additions or
        // removals on the caller's lists are not seen.
        this.tasks = new ArrayList();
        this.groupKeys = new ArrayList();
        addItems(tasks, groupKeys);
    }

    /**
     * Stores the caller's list by reference, so the adapter then follows any edits made to it;
     * groupKeys is left alone.
     */
    public void setTasks(ArrayList tasks) {
        this.tasks = tasks;
    }

    private void addItems(ArrayList tasks, ArrayList g) {
        this.tasks.addAll(tasks);
        this.groupKeys.addAll(g);
    }

    /**
     * Refills the adapter's lists in place; the caller is responsible for notifying the list view
     * afterwards.
     */
    public void replaceItems(ArrayList tasks, ArrayList groups) {
        this.tasks.clear();
        this.groupKeys.clear();
        addItems(tasks, groups);
    }

    /**
     * Returns a new list of the group's tasks in their order within tasks; a key that no task
     * carries gives an empty list.
     */
    private ArrayList<TaskRecord> getTasksForGroup(int groupPosition) {
        // The group position itself serves as the index into groupKeys; boxing it with
        // Integer.valueOf and unboxing back to int leaves the value unchanged.
        int key = Integer.valueOf(groupPosition);
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        list.clear();
        for (int j = 0; j < tasks.size(); j++) {
            // Matching ignores case, so "Home" and "home" fall in the same group. A null
            // specialColumn never matches, because equalsIgnoreCase returns false for null.
            if (((String) groupKeys.get(key)).toString().equalsIgnoreCase(((TaskRecord) tasks.get(j)).specialColumn)) {
                list.add((TaskRecord) tasks.get(j));
            }
        }
        return list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        // The match list is rebuilt on each call, so a childPosition at or beyond getChildrenCount
        // throws IndexOutOfBoundsException.
        list = getTasksForGroup(groupPosition);

        Object obj = (TaskRecord) list.get(childPosition);
        return obj;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ((TaskRecord) getChild(groupPosition, childPosition)).id;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int temp = 0; // temporary count
        for (int j = 0; j < tasks.size(); j++) {
            // Uses the same case-insensitive test as getTasksForGroup, so count and lookup agree
            // while the data is unchanged; a null specialColumn is not counted.
            if (((String) groupKeys.get(groupPosition)).equalsIgnoreCase(((TaskRecord) tasks.get(j)).specialColumn)) {
                temp++; // increment temporary count
            }
        }
        return temp;
    }

    @Override
    public View getChildView(int groupPosition, int position, boolean isLastchild, View convertView, ViewGroup  parent){
        if(convertView == null){
            LayoutInflater li = (LayoutInflater) favoriteList.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.customtodolistitem_blue, null);
        }

        // Each child bind overwrites stringGroupTasks, so it holds the tasks of the group bound
        // last.
        favoriteList.stringGroupTasks = getTasksForGroup(groupPosition);
        TaskRecord task = (TaskRecord) favoriteList.stringGroupTasks.get(position);
        // Tags the row with the task id, replacing any id a recycled row still carries.
        convertView.setId(task.id);

        if(task!=null){
            convertView = TaskItemBinder.bindTaskItem(favoriteList, convertView, task, favoriteList.typeface, favoriteList.boldTypeface, favoriteList.itemClickListener, favoriteList.editClickListener, favoriteList.menuClickListener,favoriteList.menuClickListener);
        }

        return convertView;
    }

    // These are for overriding Expandable List adapter

    @Override
    public int getGroupCount(){
        return groupKeys.size();
    }

    @Override
    public long getGroupId(int groupPosition){
        // The group id is derived from the String key, so an id follows its key, not its index.
        return ((String) groupKeys.get(groupPosition)).hashCode();
    }

    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        View row = convertView;
        if(row == null){
            LayoutInflater li = (LayoutInflater) favoriteList.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = li.inflate(R.layout.customtodolistsection, null);
        }

        // An empty key and the key "0" share the label " None"; other keys are shown as stored,
        // without the leading space that " None" has.
        if ((((String) groupKeys.get(groupPosition)).equalsIgnoreCase("")) ||
                (((String) groupKeys.get(groupPosition)).equalsIgnoreCase("0"))) {
            TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
            titleLbl.setTypeface(favoriteList.typeface);
            if (titleLbl != null){
                titleLbl.setText(" None");
            }
        }else {
            TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
            titleLbl.setTypeface(favoriteList.typeface);
            if (titleLbl != null){
                titleLbl.setText("" + (String) groupKeys.get(groupPosition));
            }
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
        return true;
    }

    @Override
    public void notifyDataSetInvalidated(){
        super.notifyDataSetInvalidated();
    }

    @Override
    public Object getGroup(int groupPosition){
        // Returns the position boxed as an Integer, not the String key, so this method does not
        // give the group's text.
        return groupPosition;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and cached on the shared FavoriteList, so every adapter built
        // on it returns the same instance.
        if (favoriteList.listFilter == null) {
            favoriteList.listFilter = new FavoriteListFilter(favoriteList, (byte) 0);
        }
        return favoriteList.listFilter;
    }
}
