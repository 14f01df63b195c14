/*
 * Runs after a Facebook update. It closes the progress dialog and, when auto-posting is on, sets
 * the saved record's type to 1 and stores it. It then shows a toast, returns a result and closes
 * the entry screen.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;

class RefreshRunnable
  implements Runnable
{
  final ToDoEntry activity;

  RefreshRunnable(ToDoEntry entry)
  {
    activity = entry;
  }

  public void run()
  {
    try
    {
      this.activity.loadingProgress.dismiss();
      if (this.activity.autoPostFacebook)
      {
        // The record is reloaded by savedTaskId, so the type change is written over the stored
        // copy.
        activity.taskRecord = LocationDao.loadLocAware(activity.savedTaskId);
        activity.taskRecord.type = 1;
        LocationDao.updateLocAware(activity.taskRecord);
      }
      Toast.makeText(activity.getApplicationContext(), "Facebook Wall Updated !", Toast.LENGTH_SHORT).show();
      if (this.activity.taskSaved)
      {
        Bundle extras = this.activity.getIntent().getExtras();
        if (extras != null)
        {
          // A saved task closes the screen only when FromClass names one of the listed callers. A
          // missing FromClass throws here and is caught, logged and recorded, and the screen stays
          // open.
          String str = extras.getString("FromClass");
          if ((str.equalsIgnoreCase("TestCategoryList")) || (str.equalsIgnoreCase("TestToDoList")) || (str.equalsIgnoreCase("CategoryEntry")) || (str.equalsIgnoreCase("GetRouteDisplay2")) || (str.equalsIgnoreCase("ToDoSettings")) || (str.equalsIgnoreCase("NearestList")) || (str.equalsIgnoreCase("Help")))
          {
            this.activity.setRefreshedResult();
            this.activity.finish();
          }
        }
      }
      else if (this.activity.taskUpdated)
      {
        this.activity.setUpdatedResult();
        this.activity.finish();
      }
    }
    catch (Exception e)
    {
		Log.d("mUpdateFacebookNotification",
				e.getMessage());
	  this.activity.logException("Update Facebook Notification", e.toString());
    }
  }
}
