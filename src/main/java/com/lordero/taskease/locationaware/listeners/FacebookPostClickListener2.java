/*
 * Handles a tap that asks to post a task to Facebook. It reads the auto-post flag from the app's
 * private preferences (mode 0). When the flag is on, it finds the task id on an ancestor of the
 * tapped view and loads that task. A task of type 0 goes on to the activity's confirmFacebookPost,
 * and every other path ends in a toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

final class FacebookPostClickListener2 
implements View.OnClickListener
{
	final TestToDoList list;
    FacebookPostClickListener2(TestToDoList list)
    {
    	this.list = list;
    }

  
    @Override
    public final void onClick(View view)
    {
      SharedPreferences facebookSettings = list.getSharedPreferences(
			  "TODOLAPreferenceFile", 0);
	  boolean isFacebookAutoPostEnabled = false;
	  isFacebookAutoPostEnabled = facebookSettings.getBoolean("Auto Post On FB",
			  false);
      if (isFacebookAutoPostEnabled) {   	  
      // The task id is read from the view four levels above the tapped one. taskId and currentTask
      // are both set on the activity before confirmFacebookPost runs.
      list.taskId = ((View)(view.getParent().getParent().getParent().getParent())).getId();     
      list.currentTask = list.locationDao.loadLocAware(list.taskId);
      
      if(list.currentTask.type == 0) {
    	  list.confirmFacebookPost();
    	  } else {
      Toast.makeText(list.getApplicationContext(), "Already posted on Facebook Wall", Toast.LENGTH_SHORT).show();
      }
      } else {
    	  Toast.makeText(list.getApplicationContext(), "Facebook post is disabled in App Settings", Toast.LENGTH_LONG).show();
      }
    }
}
