/*
 * Feeds an expandable list whose headers are text keys and whose children are tasks whose
 * specialColumn equals that key, ignoring case. Children are identified by their position inside
 * the group, like the groups, so ids shift whenever the lists change. As in the other group
 * adapters, each query rescans all tasks and getChildrenCount must agree with getItemsForGroup.
 * Rendering a child stores that group's list in the activity's groupedByNameItems.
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

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;

import java.util.ArrayList;

/**
 * Groups tasks by specialColumn using String keys. Unlike the other adapters, the group object and the
 * group id are the position, not the key.
 */
final class TaskNameGroupAdapter extends BaseExpandableListAdapter
implements Filterable{
    
    final TestToDoList activity;
    private ArrayList items;
    private ArrayList groupKeys;

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
      ArrayList tempItems = new ArrayList (); 
      tempItems = getItemsForGroup(groupPosition);
      return tempItems.get(childPosition);
    }

    @Override
    public final Object getGroup(int groupPosition) {
      return groupPosition;
    }

    public TaskNameGroupAdapter (TestToDoList activity,
                ArrayList items1, ArrayList groupKeys) {
      this.activity = activity;
      this.items = new ArrayList();
      this.groupKeys = new ArrayList();
      addAllItems(items1, groupKeys);
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, so a later replaceItems clears that
     * caller's list too.
     */
    public final void setItems (ArrayList items) {
    	this.items = items;
    }
    
    private void addAllItems (ArrayList items1,
            ArrayList groupKeys1) {
    	items.addAll(items1);
        groupKeys.addAll(groupKeys1);
    }

    /**
     * Clears before copying, so passing in the list the adapter already holds leaves it empty.
     */
    public final void replaceItems (ArrayList items,
                ArrayList groupKeys) {
    	this.items.clear();
    	this.groupKeys.clear();
    	addAllItems (items, groupKeys);
  }
   
    // Tasks whose group name matches the group's key
    private ArrayList getItemsForGroup(int groupPosition){
    	
      int id = groupPosition;  
    	ArrayList tempItems = new ArrayList(); 
    	tempItems.clear();
    	for (int i=0; i < items.size();i++) {
    		// The match ignores case, so "Home" and "home" tasks share a group. Two keys that
    		// differ only in case show the same tasks. A null specialColumn never matches.
    		if (((String)groupKeys.get(id)).toString().equalsIgnoreCase(((TaskRecord )items.get(i)).specialColumn)) {
    		tempItems.add((TaskRecord )items.get(i));
    		}
    	}
      return tempItems;
    }
    
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
      // Child ids are positions within the group, so the same id repeats across groups. This is
      // why hasStableIds returns false.
      return childPosition;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
       
    	int size = 0;

    	for (int i=0; i < items.size();i++) {
    		// Applies the same case-insensitive test as getItemsForGroup, so the count matches the
    		// list that getChild indexes.
    		if (((String)groupKeys.get(groupPosition)).toString().equalsIgnoreCase(((TaskRecord )items.get(i)).specialColumn)) {
    		size++;
    		}
    	}
    	return size;
  }

    @Override
    public final View getChildView(int groupPosition, final int childPosition,
                boolean isLastChild, View cv, ViewGroup parent) {
              
      View v = cv;

      if (v == null) {
        LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.customtodolistitem_blue, null);
      }

      // Each bound child overwrites groupedByNameItems on the activity, so it ends up holding the
      // group bound last.
      activity.groupedByNameItems = getItemsForGroup(groupPosition);
      TaskRecord o = (TaskRecord)activity.groupedByNameItems.get(childPosition);
      // The row's view id carries the task id, even though getChildId reports only the position.
      v.setId(o.id);

      if (o != null) {
    	  v = TaskItemBinder.bindTaskItem(activity, v, o,activity.regularFont,activity.boldFont,activity.todoItemClickListener,activity.unsyncedToastListener,activity.taskItemClickListener,activity.taskItemActionListener);
      }
      return v;
    }

    @Override
    public final int getGroupCount() {
      return groupKeys.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                View cv, ViewGroup parent) {

      View v = cv;
      if (v == null) {
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.customtodolistsection, null);
      }
      // Keys "" and "0" both get the None title. Any other key is shown as it is, without the
      // leading space that the None title carries: key "Home" shows "Home", while key "" shows "
      // None".
      if(!((String)groupKeys.get(groupPosition)).equalsIgnoreCase("")
      		 && !((String)groupKeys.get(groupPosition)).equalsIgnoreCase("0")) {
          TextView taskTitle = null;
          taskTitle = (TextView)v.findViewById(R.id.titleLbl);
     	
     	
     	taskTitle.setTypeface(activity.regularFont);
          if(taskTitle != null){
          	taskTitle.setText( "" + (String)groupKeys.get(groupPosition));
          }

      } else {
    	  TextView taskTitle = null;
          taskTitle = (TextView)v.findViewById(R.id.titleLbl);
     	
     	
     	taskTitle.setTypeface(activity.regularFont);
          if(taskTitle != null){
          	taskTitle.setText( " None" );
          }
      }
      return v;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }

    @Override
    public final boolean hasStableIds() {
      return false;
    }
    
    @Override
    public final void notifyDataSetInvalidated() {
      super.notifyDataSetInvalidated();
    }

    @Override
    public final Filter getFilter() {
    	if (activity.taskFilter == null) {
    		activity.taskFilter = new ToDoFilter(activity ); 	
    	}
      return activity.taskFilter;
    }
}
