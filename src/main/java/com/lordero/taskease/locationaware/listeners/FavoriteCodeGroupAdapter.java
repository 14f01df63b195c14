/*
 * Feeds an expandable list with tasks grouped by a date-coded category. Each group header is an
 * Integer key in groupKeys, and its children are the tasks whose category string matches that key
 * after AppUtils.dateIntToString converts it. Tasks are not pre-sorted into groups:
 * getChildrenCount, getChild and getChildView each rescan the whole task list, so counts and
 * fetched children agree only while the lists stay unchanged between calls. Child rows are bound
 * through TaskItemBinder with fonts and listeners read from the owning FavoriteList, and the tasks
 * of the group just bound are written back into favoriteList.codeGroupTasks.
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

final class FavoriteCodeGroupAdapter extends BaseExpandableListAdapter implements Filterable {

    private ArrayList groupKeys;
    /**
     * Unlike groupKeys, this list is public and can be replaced by setTasks; the group methods
     * read whichever list is current at each call.
     */
    public ArrayList tasks;
    final FavoriteList favoriteList;

    public FavoriteCodeGroupAdapter(FavoriteList favoriteList, ArrayList tasks, ArrayList groupKeys) {
        super();
        this.favoriteList = favoriteList;
        // The constructor copies the elements of both argument lists into fresh lists, so later
        // additions or removals on the caller's lists do not reach the adapter.
        this.tasks = new ArrayList();
        this.groupKeys = new ArrayList();
        addItems(tasks, groupKeys);
    }

    /**
     * Replaces the reference instead of copying, so the adapter then reads the caller's own list
     * and sees later edits to it; groupKeys is left as it was.
     */
    public void setTasks(ArrayList tasks) {
        this.tasks = tasks;
    }

    private void addItems(ArrayList tasks, ArrayList g) {
        this.tasks.addAll(tasks);
        this.groupKeys.addAll(g);
    }

    /**
     * Clears and refills the adapter's own lists in place, keeping the constructor's copy
     * behaviour; it does not call notifyDataSetChanged, so the caller must do that for the list
     * view to redraw.
     */
    public void replaceItems(ArrayList tasks, ArrayList groups) {
        this.tasks.clear();
        this.groupKeys.clear();
        addItems(tasks, groups);
    }

    /**
     * Returns a new list of one group's tasks, found by a linear scan that keeps their order
     * within tasks. The "0" key is its own group and collects only tasks whose category is exactly
     * "0", ignoring case.
     */
    private ArrayList<TaskRecord> getTasksForGroup(int groupPosition) {
        String key = AppUtils.dateIntToString(getGroupKey(groupPosition));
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
                // Tasks with category "0" are skipped here, which also keeps substring(0, 2) from
                // running on that one-character string, where it would throw.
                if (!((TaskRecord) tasks.get(j)).category.equalsIgnoreCase("0")) {
                    // Three slices are compared: characters 0-1, 3-4, and 6 to the end. Index 2
                    // and 5 are never checked, so key "AB-CD-EF" matches category "ab/cd/ef", but
                    // "AB-CD-EFG" does not, because the tail from index 6 must match in full.
                    if (key.substring(0, 2).equalsIgnoreCase(((TaskRecord) tasks.get(j)).category.substring(0, 2)) &&
                            key.substring(3, 5).equalsIgnoreCase(((TaskRecord) tasks.get(j)).category.substring(3, 5)) &&
                            key.substring(6).equalsIgnoreCase(((TaskRecord) tasks.get(j)).category.substring(6))) {
                        list.add((TaskRecord) tasks.get(j));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group list is rebuilt on every call, costing a full scan of tasks; childPosition
        // must be below getChildrenCount for the same data, or list.get throws
        // IndexOutOfBoundsException.
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        list = getTasksForGroup(groupPosition);

        Object obj = (TaskRecord) list.get(childPosition);
        return obj;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the task's own id as the child id, in line with the stable-ids promise made by
        // hasStableIds.
        return ((TaskRecord) getChild(groupPosition, childPosition)).id;
    }

    /**
     * Counts with the same two-branch rule as getTasksForGroup but reads groupKeys directly; the
     * two tests must stay identical, or the list will ask getChild for positions that do not
     * exist.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int temp = 0; // temporary count
        String key = AppUtils.dateIntToString((Integer) groupKeys.get(groupPosition));

        if(key.equalsIgnoreCase("0")) {
            for (int j = 0; j < tasks.size(); j++) {
                if (key.equalsIgnoreCase(((TaskRecord) tasks.get(j)).category)) {
                    temp++; // increment temporary group count
                }
            }
        }else{
            for (int k = 0; k < tasks.size(); k++) {
                if (!((TaskRecord) tasks.get(k)).category.equalsIgnoreCase("0")) {
                    if (key.substring(0, 2).equalsIgnoreCase(((TaskRecord) tasks.get(k)).category.substring(0, 2)) &&
                            key.substring(3, 5).equalsIgnoreCase(((TaskRecord) tasks.get(k)).category.substring(3, 5)) &&
                            key.substring(6).equalsIgnoreCase(((TaskRecord) tasks.get(k)).category.substring(6))) {
                        temp++; // increment temporary group count
                    }
                }
            }
        }
        return temp;
    }

    @Override
    public View getChildView(int groupPosition, int position, boolean isLastchild, View convertView, ViewGroup  parent){
        // A layout is inflated only when no recycled view is passed in; the row is rebound in both
        // cases, because a recycled row still shows an earlier task.
        if(convertView == null){
            LayoutInflater li = (LayoutInflater) favoriteList.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.customtodolistitem_blue, null);
        }

        // This shared field is overwritten on each child bind, so after a redraw it holds the
        // tasks of whichever group was bound last.
        favoriteList.codeGroupTasks = getTasksForGroup(groupPosition);
        TaskRecord task = (TaskRecord) favoriteList.codeGroupTasks.get(position);
        // The row's view id is set to the task id, so a recycled row carries the id of the task it
        // now shows.
        convertView.setId(task.id);

        if(task!=null){
            // The view returned by bindTaskItem is the one handed back to the list.
            convertView = TaskItemBinder.bindTaskItem(
                    favoriteList, convertView, task,
                    favoriteList.typeface, favoriteList.boldTypeface,
                    favoriteList.itemClickListener, favoriteList.editClickListener,
                    favoriteList.menuClickListener, favoriteList.menuClickListener);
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
        // The Integer key itself becomes the group id, widened to long, so two groups holding the
        // same key would share an id.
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

        // The label comes from formatDayMonthYear, while children are matched through
        // dateIntToString, so label and matching use different conversions of the same key.
        String grpKey = AppUtils.formatDayMonthYear((Integer) groupKeys.get(groupPosition));
        TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
        titleLbl.setTypeface(favoriteList.typeface);
        if (titleLbl != null){
            // A formatted value of "0" is shown as " Unknown"; every label starts with a space.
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
        // The filter is created once and cached on favoriteList.listFilter, so every adapter built
        // on the same FavoriteList returns this one instance.
        if (favoriteList.listFilter == null) {
            favoriteList.listFilter = new FavoriteListFilter(favoriteList, (byte) 0);
        }
        return favoriteList.listFilter;
    }
}
