/*
 * Supplies an expandable list in which each group is an Integer snotesId and its children are the
 * tasks carrying that snotesId. Children are not stored per group: counting, lookup and row
 * binding each rescan the full task list, and row binding writes the current group's tasks into
 * favoriteList.idGroupTasks. Headers show " None" for key 0. Other headers show a name looked up
 * through an SNotesTable held on favoriteList, which is created the first time it is needed.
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
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * Expandable adapter that groups tasks by the integer snotesId field. Each Integer in
 * groupKeys is one group header, and its position in that list is the group position.
 */
final class FavoriteIdGroupAdapter extends BaseExpandableListAdapter implements Filterable {

    private ArrayList groupKeys;
    private ArrayList tasks;
    final FavoriteList favoriteList;

    public FavoriteIdGroupAdapter(FavoriteList favoriteList, ArrayList tasks, ArrayList groupKeys) {
        super();
        this.favoriteList = favoriteList;
        // Copies the elements of both argument lists into the adapter's own lists, so later
        // additions or removals on the caller's lists are not seen here.
        this.tasks = new ArrayList();
        this.groupKeys = new ArrayList();
        addItems(tasks, groupKeys);
    }

    /**
     * Swaps in the caller's list by reference, unlike the constructor and replaceItems, which
     * copy; groupKeys is not touched.
     */
    public void setTasks(ArrayList tasks) {
        this.tasks = tasks;
    }

    private void addItems(ArrayList tasks, ArrayList g) {
        this.tasks.addAll(tasks);
        this.groupKeys.addAll(g);
    }
    /**
     * Refills the existing lists in place without notifying the list view, so the caller must do
     * that for the change to be drawn.
     */
    public void replaceItems(ArrayList tasks, ArrayList groups){
        this.tasks.clear();
        this.groupKeys.clear();
        addItems(tasks, groups);
    }

    /**
     * Scans tasks in order and collects each task whose snotesId equals the key; a key that no
     * task carries yields an empty list.
     */
    private ArrayList<TaskRecord> getTasksForGroup(int groupPosition){
        int key = getGroupKey(groupPosition);
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        list.clear();
        for (int j=0; j< tasks.size(); j++){
            if (key == ((TaskRecord) tasks.get(j)).snotesId){
                list.add((TaskRecord) tasks.get(j));
            }
        }
        return list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition){
        ArrayList<TaskRecord> list = new ArrayList<TaskRecord>();
        // The group list is rebuilt for each call, so childPosition is valid only below the count
        // getChildrenCount gives for the same data.
        list = getTasksForGroup(groupPosition);

        Object obj = (TaskRecord) list.get(childPosition);
        return obj;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        return ((TaskRecord) getChild(groupPosition, childPosition)).id;
    }

    @Override
    public int getChildrenCount(int groupPosition){
        int temp=0; // temporary count
        for (int j=0; j<tasks.size(); j++){
            // Must apply the same equality test as getTasksForGroup, or the list will ask getChild
            // for children it cannot find.
            if (((Integer) groupKeys.get(groupPosition)) == ((TaskRecord) tasks.get(j)).snotesId){
                temp++; // increment temporary group count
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

        // Each child bind overwrites favoriteList.idGroupTasks, so that field ends up holding the
        // list of the group bound most recently.
        favoriteList.idGroupTasks = getTasksForGroup(groupPosition);
        TaskRecord task = (TaskRecord) favoriteList.idGroupTasks.get(position);
        // Tags the row with the task id, replacing any id left from the task the recycled row
        // showed before.
        convertView.setId(task.id);

        if(task!=null){
            convertView = TaskItemBinder.bindTaskItem(favoriteList, convertView, task, favoriteList.typeface, favoriteList.boldTypeface, favoriteList.itemClickListener, favoriteList.editClickListener, favoriteList.menuClickListener,favoriteList.menuClickListener);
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
        // The snotesId key is used directly as the group id.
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

        int grpKey = getGroupKey(groupPosition);
        // Key 0 gets the fixed label " None", and no table lookup is made for it.
        if (grpKey == 0){
            TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
            titleLbl.setTypeface(favoriteList.typeface);
            if (titleLbl != null){
                titleLbl.setText(" None");
            }
        }
        else {
            // The table helper is created lazily on the shared FavoriteList and then reused by
            // later header binds.
            if (favoriteList.taskDao == null){
                favoriteList.taskDao = new SNotesTable();
            }
            // The lookup runs on every header bind, so each redraw of a header repeats it; a found
            // name is capitalized and prefixed with a space.
            String groupName = favoriteList.taskDao.getSNotesCode((Integer) groupKeys.get(groupPosition));
            // If no name is found, the title is cleared, so a recycled row does not keep its
            // previous text.
            if (groupName != null){
                TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
                titleLbl.setTypeface(favoriteList.typeface);
                if (titleLbl != null){
                    titleLbl.setText(" " + AppUtils.capitalize(groupName));
                }
            } else {
                TextView titleLbl = (TextView)row.findViewById(R.id.titleLbl);
                if (titleLbl != null){
                    titleLbl.setText("");
                }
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
        // The filter is cached on the shared FavoriteList, so every adapter built on it returns
        // the same instance.
        if (favoriteList.listFilter == null) {
            favoriteList.listFilter = new FavoriteListFilter(favoriteList, (byte) 0);
        }
        return favoriteList.listFilter;
    }
}
