package com.lordero.taskease.locationaware.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lordero.taskease.locationaware.constants.Constants;

public final class StartServiceTask extends AsyncTask
{
	// Application context
	private Context context;

	@Override
	protected final Object doInBackground(Object... params)
	{
		// The argument array must be a Context[], or this cast fails.
		context = ((Context[]) params)[0];

		// Start service for task list change
		Intent intent = new Intent();
		intent.setAction(Constants.todoServiceClassName);
		intent.setPackage(context.getPackageName());
		context.startService(intent);

		return "Service started";
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		String status = (String) result;
		// show start service info
		Log.d("AsyncServiceStart", "Service Start status Info :" + status);
	}
}
