/*
 * Builds the long-press menu for a row of the near-task list. All five items are added first, then
 * shown or hidden by group: the route list state picks the base set, a reassigned task hides
 * everything and warns, and a matching source hides Edit.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;

final class ContextMenuListener implements View.OnCreateContextMenuListener {

	final GetRouteDisplay2Original activity;

	ContextMenuListener(GetRouteDisplay2Original activity) {
        this.activity=activity;
	}
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		 menu.setHeaderTitle("Menu");
		
	        AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) menuInfo;
	        
	         // info.position indexes nearTaskList's adapter, so this listener must be attached to
	         // nearTaskList rows.
	         TaskRecord task=
	 			
	 			(TaskRecord)activity.nearTaskList.getAdapter().getItem(info.position);
	         
	         // add takes group, item id, order and title; Edit and Delete are groups 0 and 1, the
	         // fix points groups 3 and 4, notes group 5.
	         menu.add(0, 0, 0, "Edit");	  
	         menu.add(0, 1, 0, "Delete");
	         menu.add(3, 4, 0, "Fix Start Point");
	         menu.add(4, 5, 0, "Fix End Point");
	         menu.add(5, 6, 0, "Quick Add Notes");
	         
	         // In state 1 the fix-point items are hidden; in any other state only Fix Start Point
	         // and Fix End Point show.
	         if(GetRouteDisplay2Original.routeListState==1)
	         {
		         
		         // A task with groupId 1 gets Edit and Quick Add Notes but no Delete; others also
		         // get Delete. Example: state 1, groupId 2, not reassigned, other source shows
		         // Edit, Delete and Quick Add Notes.
		         if(task.groupId==1)
		         {
		        	 menu.setGroupVisible(0,true);
		        	 menu.setGroupVisible(1,false);
		        	 menu.setGroupVisible(2,true);
		        	 menu.setGroupVisible(3,false);
		        	 menu.setGroupVisible(4,false);
		        	 menu.setGroupVisible(5,true);
		        	
		         }
		         else
		         {
		        	 menu.setGroupVisible(0,true);
		        	 menu.setGroupVisible(1,true);
		        	 menu.setGroupVisible(2,false);
		        	 menu.setGroupVisible(3,false);
		        	 menu.setGroupVisible(4,false);
		        	 menu.setGroupVisible(5,true);
		         }
	         }
	         else
	         {
	        	 menu.setGroupVisible(0,false);
	        	 menu.setGroupVisible(1,false);
	        	 menu.setGroupVisible(2,false);
	        	 menu.setGroupVisible(3,true);
	        	 menu.setGroupVisible(4,true);
	        	menu.setGroupVisible(5,false);
	         }
	         
	         
	         // A reassigned task loses every item, so only the header shows beside the toast.
	         if(task.isReassigned == 1)
	         {
	        	 menu.setGroupVisible(0,false);
	        	 menu.setGroupVisible(1,false);
	        	 menu.setGroupVisible(2,false);
	        	 menu.setGroupVisible(3,false);
	        	 menu.setGroupVisible(4,false);
	        	 menu.setGroupVisible(5,false);
	        	 
	        	 Toast.makeText(activity, "Sorry!This is reassigned task,You are unable to view", Toast.LENGTH_LONG).show();
	         }
	         
	         // This runs last, so for a task whose source matches Constants.sortCodeS, Edit and
	         // Delete stay hidden whatever was set above.
	         if(task.source.equalsIgnoreCase(Constants.sortCodeS))
	         {
	        	 // Only group 0, Edit, is hidden here; Delete keeps the visibility set above.
	        	 menu.setGroupVisible(0,false);
			 }
	}

}
