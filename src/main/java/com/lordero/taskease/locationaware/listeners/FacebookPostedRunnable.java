/*
 * Runnable for a TestToDoList that dismisses its progress dialog, reloads task taskId from
 * LocationDao and sets its type to 1. It then saves the task, refreshes the list and shows a
 * confirmation toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;

class FacebookPostedRunnable
  implements Runnable
{
  final TestToDoList activity;

  FacebookPostedRunnable(TestToDoList list)
  {
    activity = list;
  }

  public void run()
  {
    this.activity.progressDialog.dismiss();
    activity.currentTask = LocationDao.loadLocAware(activity.taskId);
    activity.currentTask.type = 1;
    LocationDao.updateLocAware(activity.currentTask);
    activity.refreshList();
    Toast.makeText(activity.getBaseContext(), "Facebook Wall Updated !", Toast.LENGTH_SHORT).show();
  }
}
