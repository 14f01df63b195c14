/*
 * Feeds an expandable list whose headers are notes-code ids and whose children are the tasks
 * carrying that snotesId. Each group query rescans the whole task list. getChildrenCount and
 * getItemsForGroup apply the same equality test, so counts and child positions line up. Headers
 * turn an id into text through an SNotesTable that is created on the activity the first time it is
 * needed. Rendering a child leaves that group's list in the activity's groupedByIdItems.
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

import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * Expandable list grouped by snotesId. Each group key is an Integer id, and key 0 is titled
 * "None".
 */
final class TaskIdGroupAdapter extends BaseExpandableListAdapter
implements Filterable{
    
    final TestToDoList activity;
    /**
     * setItems replaces this list wholesale, while the constructor and replaceItems copy elements
     * into it.
     */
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
      return getGroupKey(groupPosition);
    }

    public TaskIdGroupAdapter (TestToDoList activity,
                ArrayList items1, ArrayList groupKeys) {
      this.activity = activity;
      this.items = new ArrayList();
      this.groupKeys = new ArrayList();
      addAllItems(items1, groupKeys);
    }
    
    /**
     * Keeps the caller's list itself, so a later replaceItems clears that list too. Group keys are
     * left unchanged.
     */
    public final void setItems (ArrayList items) {
    	this.items = items;
    }
    
    private void addAllItems (ArrayList items1, ArrayList groupKeys1) { 
    	items.addAll(items1);
        groupKeys.addAll(groupKeys1);
    }

    /**
     * Clears before copying, so passing the list the adapter already holds leaves it empty.
     */
    public final void replaceItems (ArrayList items, ArrayList groupKeys) {
    	this.items.clear();
    	this.groupKeys.clear();
    	addAllItems (items, groupKeys);
  }
   
    // Tasks whose notes code id matches the group's key
    private ArrayList getItemsForGroup(int groupPosition){
    	
    	// Unboxes the key to an int, so the match against snotesId is a numeric comparison.
    	int id = getGroupKey(groupPosition);
    	ArrayList tempItems = new ArrayList(); 
    	tempItems.clear();
    	for (int i=0; i < items.size();i++) {
    		if (id == ((TaskRecord )items.get(i)).snotesId) {
    		tempItems.add((TaskRecord )items.get(i));
    		}
    	}
      return tempItems;
    }
    
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
      return ((TaskRecord) getChild(groupPosition, childPosition)).id;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
       
    	// Must count exactly what getItemsForGroup collects, or getChild indexes past the end of
    	// the rebuilt list.
    	int size = 0;

    	for (int i=0; i < items.size();i++) {
    		if ((Integer)groupKeys.get(groupPosition) == ((TaskRecord)items.get(i)).snotesId) {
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
    

      // Each bound child overwrites groupedByIdItems on the activity, so it ends up holding the
      // group bound last.
      activity.groupedByIdItems = getItemsForGroup(groupPosition);
      TaskRecord o = (TaskRecord)activity.groupedByIdItems.get(childPosition);
      // The row's view id carries the task id for listeners that read it back through getId.
      v.setId(o.id);
    
      if (o != null) {
    	  // The second font passed here is boldFont, unlike the date adapter, which passes
    	  // regularFont twice.
    	  v = TaskItemBinder.bindTaskItem(activity, v, o,activity.regularFont,activity.boldFont,activity.todoItemClickListener,activity.unsyncedToastListener,activity.taskItemClickListener,activity.taskItemActionListener);
      }
      return v;
    }

    private Integer getGroupKey(int groupPosition) {
      return (Integer )groupKeys.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
      return groupKeys.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
      // The key doubles as the group id, which suits hasStableIds returning true as long as keys
      // are unique.
      return (Integer )groupKeys.get(groupPosition);
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                View cv, ViewGroup parent) {

      View v = cv;
      if (v == null) {
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.customtodolistsection, null);
      }
      int id = (Integer) groupKeys.get(groupPosition);
      // Key 0 stands for tasks with no notes code and gets a fixed title without any table lookup.
      if(id == 0) {
    	  
          TextView taskTitle = null;
          taskTitle = (TextView)v.findViewById(R.id.titleLbl);
  	     	taskTitle.setTypeface(activity.regularFont);
          if(taskTitle != null){
          	taskTitle.setText( " None");
          }

      } else {
    	  
    	    // The table is created once on the activity and reused for every later header.
    	    if (activity.notesTable ==  null) {
    	    	activity.notesTable = new SNotesTable();
    	    }
    	    
      	  // A null result, meaning no code for this id, is handled just below.
      	  String typeNameStr = activity.notesTable.getSNotesCode(id);
      	  
        // When no code is found, the title is cleared so a recycled header does not keep its
        // earlier text.
        if (typeNameStr == null) {
            TextView emptyTitle = (TextView)v.findViewById(R.id.titleLbl);
            if (emptyTitle != null) {
                emptyTitle.setText("");
            }
        }
        if(typeNameStr != null){
      
        	 TextView taskTitle = null;
             taskTitle = (TextView)v.findViewById(R.id.titleLbl);
     	     	taskTitle.setTypeface(activity.regularFont);
             if(taskTitle != null){
             	// The looked-up code is capitalized and shown after a leading space. For example,
             	// a code "home" is titled " Home" if capitalize upper-cases the first letter.
             	taskTitle.setText( " " + AppUtils.capitalize(typeNameStr));
             }

       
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
      return true;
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
