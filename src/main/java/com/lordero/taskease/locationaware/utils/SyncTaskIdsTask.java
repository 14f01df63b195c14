package com.lordero.taskease.locationaware.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Location2;

import java.util.ArrayList;

/**
 * {@link AsyncTask} to sync front end and back end identifiers
 * 
 * 
 */
final class SyncTaskIdsTask extends AsyncTask
{
	private final Context context;

	SyncTaskIdsTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return syncTaskIds((String[]) params);
	}

	/**
	 * Synchronizes the front end and back end identifiers
	 * @param params
	 * @return the first parameter once the task is completed
	 */
	private String syncTaskIds(String... params)
	{
		// The stores are created once and kept in AppProcessUtils' static fields for reuse.
		if (AppProcessUtils.taskStore == null)
			AppProcessUtils.taskStore = new FormItemDao();

		if (AppProcessUtils.taskRecord == null)
			AppProcessUtils.taskRecord = new FormTaskReferenceDao();

		if (AppProcessUtils.taskMapper == null)
			AppProcessUtils.taskMapper = new LocationDao(context);

		// Get current list of form items
		ArrayList tasks = FormItemDao.getUnlinkedFormItems();

		// If list is not empty process it one by one
		if (tasks.size() != 0)
		{
			int taskSize = tasks.size();
			int i = 0;
			while (i < taskSize)
			{
				// get a single item on the list
				Location2 nextTask = (Location2) tasks.get(i);
				// Get back end task id for this one
				int backEndId = LocationDao.getBackendDbId(nextTask.locTaskId);
				// If back end id has a value other than zero then do the following
				if (backEndId != 0)
				{
					// Update the form item table with the back end id and reset its sync status
					try
					{
						// Each table update opens and closes the database itself. A failure in one
						// does not skip the other.
						LocationDatabase.openDatabase();
						ContentValues values = new ContentValues();
						values.put("TaskId", Integer.valueOf(backEndId));
						// Resets the sync status to 0 once the back-end id is stored.
						values.put("SyncStatus", Integer.valueOf(0));
						// Rows are matched on the local task id.
						LocationDatabase.updateRows("FormItemTbl", values, "LocTaskId=" + nextTask.locTaskId, null);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						LocationDatabase.closeDatabase();
					}
					// Update the back end id in the task reference table
					try
					{
						LocationDatabase.openDatabase();
						ContentValues values = new ContentValues();
						values.put("TaskBackEndId", Integer.valueOf(backEndId));
						LocationDatabase.updateRows("FormTaskReferenceTbl", values, "TaskLocId=" + nextTask.locTaskId, null);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						LocationDatabase.closeDatabase();
					}
				}
				i++;
			}
		}
		// Returns the first argument ("DoProcess" from startSyncTask). Empty params would throw
		// here.
		return params[0].toString();
	}
}
