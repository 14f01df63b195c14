/*
 * Groups tasks into an expandable list by an Integer key, which AppUtils.monthYearIntToString
 * turns into a string whose slices are matched against slices of each task's category. As in the
 * sibling adapters, counts, child lookups and row binds each rescan the whole task list. Row
 * binding stores the bound group's tasks into favoriteList.postcodeGroupTasks. Headers are
 * labelled through AppUtils.formatCategorizedDate, with "0" shown as " Unknown", and filtering
 * goes through one FavoriteListFilter cached on the FavoriteList.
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
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

final class FavoritePostcodeGroupAdapter extends BaseExpandableListAdapter implements Filterable {

    private ArrayList groupKeys;
    private ArrayList tasks;
    final FavoriteList favoriteList;

    public FavoritePostcodeGroupAdapter(FavoriteList favoriteList, ArrayList tasks, ArrayList groupKeys) {
        super();
        this.favoriteList = favoriteList;
        // Copies both argument lists' elements into new lists, so the caller's lists can change
        // afterwards without affecting the adapter.
        this.tasks = new ArrayList();
        this.groupKeys = new ArrayList();
        addItems(tasks, groupKeys);
    }

    /**
     * Adopts the caller's list by reference instead of copying, so later edits to it show up here;
     * groupKeys is unchanged.
     */
    public void setTasks(ArrayList tasks) {
        this.tasks = tasks;
    }

    private void addItems(ArrayList tasks, ArrayList g) {
        this.tasks.addAll(tasks);
        this.groupKeys.addAll(g);
    }

    /**
     * Clears and refills the lists in place; no change notification is sent from here.
     */
    public void replaceItems(ArrayList tasks, ArrayList groups) {
        this.tasks.clear();
        this.groupKeys.clear();
        addItems(tasks, groups);
    }

    /**
     * Collects one group's tasks in their order within tasks; key "0" collects only tasks whose
     * category is "0".
     */
    private ArrayList<TaskRecord> getTasksForGroup(int groupPosition) {
        String key = AppUtils.monthYearIntToString(getGroupKey(groupPosition));
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        list.clear();
        if(key.equalsIgnoreCase("0")){
            for (int j = 0; j < tasks.size(); j++) {
                if (key.equalsIgnoreCase(((TaskRecord) tasks.get(j)).category)) {
                    list.add((TaskRecord) tasks.get(j));
                }
            }
        }else{
            for (int j = 0; j < tasks.size(); j++) {
                // Skipping "0" categories also keeps substring(6) and substring(3, 5) off that
                // one-character string, where they would throw.
                if (!((TaskRecord) tasks.get(j)).category.equalsIgnoreCase("0")) {
                    // The key's first four characters must equal the category from index 6 to its
                    // end, and key characters 4-5 must equal category characters 3-4, so category
                    // characters 0-2 never affect the match. For example, key "WXYZUV" matches
                    // category "xx.uv.wxyz" but not "xx.uv.wxyz1".
                    if (key.substring(0, 4).equalsIgnoreCase(((TaskRecord) tasks.get(j)).category.substring(6)) &&
                            key.substring(4, 6).equalsIgnoreCase(((TaskRecord) tasks.get(j)).category.substring(3, 5))) {
                        list.add((TaskRecord) tasks.get(j));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        // The group list is rebuilt on every call; childPosition beyond its size throws
        // IndexOutOfBoundsException.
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
        // Recomputes the same key string and applies the same slice test as getTasksForGroup; both
        // must change together, or counts and lookups disagree.
        String key = AppUtils.monthYearIntToString((Integer)groupKeys.get(groupPosition));
        if(key.equalsIgnoreCase("0")) {
            for (int j = 0; j < tasks.size(); j++) {
                if (key.equalsIgnoreCase(((TaskRecord) tasks.get(j)).category)) {
                    temp++; // increment temporary group count
                }
            }
        }else{
            for (int k = 0; k < tasks.size(); k++) {
                if (!((TaskRecord) tasks.get(k)).category.equalsIgnoreCase("0")) {
                    if (key.substring(0, 4).equalsIgnoreCase(((TaskRecord) tasks.get(k)).category.substring(6)) &&
                            key.substring(4, 6).equalsIgnoreCase(((TaskRecord) tasks.get(k)).category.substring(3, 5))) {
                        temp++; // increment temporary group count
                    }
                }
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

        // Overwrites the shared postcodeGroupTasks field on each child bind, leaving it with the
        // last bound group's tasks.
        favoriteList.postcodeGroupTasks = getTasksForGroup(groupPosition);
        TaskRecord task = (TaskRecord) favoriteList.postcodeGroupTasks.get(position);
        // The row's view id becomes the task id, replacing whatever a recycled row carried.
        convertView.setId(task.id);

        if(task!=null){
            convertView = TaskItemBinder.bindTaskItem(favoriteList, convertView, task, favoriteList.typeface, favoriteList.boldTypeface, favoriteList.itemClickListener, favoriteList.editClickListener,favoriteList.menuClickListener, favoriteList.menuClickListener);
        }

        return convertView;
    }

    // These are for overriding Expandable List adapter

    @Override
    public Object getGroup(int groupPosition){
        return getGroupKey(groupPosition);
    }

    private Integer getGroupKey(int groupPosition){
        return (Integer) groupKeys.get(groupPosition);
    }

    @Override
    public int getGroupCount(){
        return groupKeys.size();
    }

    @Override
    public long getGroupId(int groupPosition){
        // The Integer key serves directly as the group id.
        return (Integer)groupKeys.get(groupPosition);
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

        // The label is built with formatCategorizedDate, a different conversion from the
        // monthYearIntToString used for matching children.
        String grpKey = AppUtils.formatCategorizedDate((Integer) groupKeys.get(groupPosition));

        TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
        titleLbl.setTypeface(favoriteList.typeface);
        if(titleLbl != null){
            // A formatted value of "0" reads " Unknown"; other labels get a leading space.
            if(grpKey.equalsIgnoreCase("0") ){
                titleLbl.setText(" Unknown");
            }
            else{
                titleLbl.setText(" "+ grpKey);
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
    public Filter getFilter() {
        // Creates the filter once on the shared FavoriteList and returns that same instance from
        // every adapter built on it.
        if (favoriteList.listFilter == null) {
            favoriteList.listFilter = new FavoriteListFilter(favoriteList, (byte) 0);
        }
        return favoriteList.listFilter;
    }
}
