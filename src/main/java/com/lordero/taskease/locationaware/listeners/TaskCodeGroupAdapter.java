/*
 * Feeds an expandable list in which each header is an Integer date key and each child is a task
 * whose category falls on that date. The adapter keeps its own copies of the task and key lists.
 * getChildrenCount, getChild and getChildView each rescan every task to rebuild a group, so they
 * must use the same matching rule. Rendering a child also leaves that group's list in the
 * activity's groupedByDateItems. The filter handed out is the one stored on the activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * Groups tasks by due date (category). Integer keys become strings through dateIntToString. Key "0"
 * holds tasks whose category is "0" and is titled "Unknown".
 */
final class TaskCodeGroupAdapter extends BaseExpandableListAdapter
implements Filterable{
    
    final TestToDoList activity;
    /**
     * Public and replaceable through setItems, while groupKeys changes only through the
     * constructor and replaceItems.
     */
    public ArrayList items;
    private ArrayList groupKeys;
   
    @Override
    public final Object getGroup(int groupPosition) {
      return getGroupKey(groupPosition);
    }

    /**
     * Copies both lists' elements into fresh lists, so later changes to the caller's lists do not
     * reach the adapter.
     */
    public TaskCodeGroupAdapter (TestToDoList activity,
                ArrayList items, ArrayList groupKeys) {
      this.activity = activity;
      this.items = new ArrayList();
      this.groupKeys = new ArrayList();
      addAllItems(items, groupKeys);
    }
    
    /**
     * Stores the caller's list itself rather than a copy, so a later replaceItems clears that
     * caller's list too. Group keys stay as they were.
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
     * Clears before copying, so passing in the list the adapter already holds (as after setItems)
     * leaves it empty.
     */
    public final void replaceItems (ArrayList items,
                ArrayList groupKeys) {
    	this.items.clear();
    	this.groupKeys.clear();
    	addAllItems (items, groupKeys);
  }
   
    // Tasks whose creation date matches the group's date; "0" collects tasks without a date
    private ArrayList getItemsForGroup(int groupPosition){
    	
    	String idStr = AppUtils.dateIntToString(getGroupKey(groupPosition)) ;  
    	ArrayList tempItems = new ArrayList(); 
    	tempItems.clear();
    	 // A "0" key matches only tasks whose category is exactly "0". All other keys skip
    	 // those tasks.
    	 if (idStr.equalsIgnoreCase("0")) {
        	for (int i=0; i < items.size(); i++) {
        		// idStr.equalsIgnoreCase on a null category returns false, so a task without a
        		// category never joins the "0" group.
        		if (idStr.equalsIgnoreCase(((TaskRecord )items.get(i)).category)) {
        		tempItems.add((TaskRecord )items.get(i));
        		}
        	}
    	 } else {
    		for (int i=0; i < items.size(); i++) {
        		// Here category is dereferenced directly, so every task must have a non-null
        		// category when a non-"0" group is built.
        		if (((TaskRecord )items.get(i)).category.equalsIgnoreCase("0")) {
        			continue;
        		}
        		
        		// Compares characters 0–1, 3–4 and 6 onward, so the separators at 2 and 5 are
        		// ignored: "ab/cd/rest" and "ab-cd-rest" fall in the same group. Every
        		// category other than "0" needs at least 6 characters, or substring throws.
        		if (idStr.substring(0,2).equalsIgnoreCase(((TaskRecord )items.get(i)).category.substring(0,2))
        			&& idStr.substring(3,5).equalsIgnoreCase(((TaskRecord )items.get(i)).category.substring(3,5))
        			&& idStr.substring(6).equalsIgnoreCase(((TaskRecord )items.get(i)).category.substring(6)))
        		tempItems.add((TaskRecord )items.get(i));
        		
        	}
    	 }
      return tempItems;
    }
    
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        ArrayList tempItems = new ArrayList (); 
        // Builds the whole group list on each call, so one child lookup costs a full scan of
        // items. childPosition must be below getChildrenCount for the same group.
        tempItems = getItemsForGroup(groupPosition);
        return tempItems.get(childPosition);
      }

      @Override
      public final long getChildId(int groupPosition, int childPosition) {
        // Child ids are task ids, which is what hasStableIds returning true depends on.
        return ((TaskRecord) getChild(groupPosition, childPosition)).id;
      }

      @Override
      public final int getChildrenCount(int groupPosition) {
         
      	// Counts with the same rules as getItemsForGroup. If the two drift apart, getChild throws
      	// IndexOutOfBoundsException or tasks go missing from the list.
      	String idStr = AppUtils.dateIntToString((Integer)groupKeys.get(groupPosition)) ;  
      	int    size = 0;
 
      	 if (idStr.equalsIgnoreCase("0")) {
          	for (int i=0; i < items.size(); i++) {
          		if (idStr.equalsIgnoreCase(((TaskRecord)items.get(i)).category)) {
          		size++;
          		}
          	}
      	 } else {
      		for (int i=0; i < items.size(); i++) {
      			if (((TaskRecord )items.get(i)).category.equalsIgnoreCase("0")) {
          			continue;
          		}
          		
          		if (idStr.substring(0,2).equalsIgnoreCase(((TaskRecord )items.get(i)).category.substring(0,2))
          			&& idStr.substring(3,5).equalsIgnoreCase(((TaskRecord )items.get(i)).category.substring(3,5))
          			&& idStr.substring(6).equalsIgnoreCase(((TaskRecord )items.get(i)).category.substring(6))) {
          		size++;
          		}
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
          
          // Each bound child overwrites the activity's groupedByDateItems with its own group's
          // tasks, so after drawing it holds whichever group was bound last.
          activity.groupedByDateItems = getItemsForGroup(groupPosition);

          TaskRecord o = (TaskRecord)activity.groupedByDateItems.get(childPosition);
          // The row's view id becomes the task id. The click listeners in this package read a task
          // id back through getId on an ancestor of the tapped view.
          v.setId(o.id);
          
          if (o != null) {
        	  // Date rows pass regularFont for both font arguments, where the other group adapters
        	  // pass boldFont as the second.
        	  v = TaskItemBinder.bindTaskItem(activity, v, o,activity.regularFont,activity.regularFont,activity.todoItemClickListener,activity.unsyncedToastListener,activity.taskItemClickListener,activity.taskItemActionListener);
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
            // The key itself is the group id, so two equal keys would share one id.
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

          // The header text comes from the raw key through formatDayMonthYear, while matching uses
          // dateIntToString. A result of "0" is shown as Unknown.
          String groupTitle = AppUtils.formatDayMonthYear((Integer)groupKeys.get(groupPosition));
          
          TextView taskTitle = null;
          TextView taskTitle1 = (TextView)v.findViewById(R.id.titleLbl);
         taskTitle = taskTitle1;
 	     	taskTitle.setTypeface(activity.regularFont);
          if(taskTitle != null)
          	
          	if(groupTitle.equalsIgnoreCase("0")){
          		taskTitle.setText( " Unknown");
          	}
          	else
          	{
          		taskTitle.setText( " " + groupTitle);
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
        public final android.widget.Filter getFilter() {
        	
        	if (activity.taskFilter == null) {
        		activity.taskFilter = new ToDoFilter(activity ); 	
        }
          return activity.taskFilter;
        }
    }
