/*
 * Popup-menu action that opens FormsList from the route activity. The intent is built once and
 * cached, and each click rewrites its "Action Status" 1 and "Filter Type" 6 extras before
 * launching it as a new task with a grow/shrink transition. Launch errors are logged, and the
 * popup is dismissed either way.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FormsMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	FormsMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}
	
	public void onClick(View view) {
		if(activity.formsIntent == null)
			activity.formsIntent = new Intent(activity,FormsList.class);
    	activity.formsIntent.putExtra("Action Status", 1);
    	activity.formsIntent.putExtra("Filter Type", 6);
    	activity.formsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	try {
    		activity.startActivity(activity.formsIntent);
    		activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
    	}
    	catch (Exception e) {
    		Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
    		e.printStackTrace();
    	}
    	activity.popupMenu.dismiss();
	}
}
