package com.lordero.taskease.locationaware.utils;

import android.app.Activity;
import android.content.Context;

import com.lordero.taskease.locationaware.calendar.CalendarHelper;

public final class HelperProvider
{
	public static Activity activity;
	public static Context context;
	public static CalendarHelper helper;

	/**
	 * Synchronized method to get the shared calendar helper, created on first use
	 * @param ctx
	 * @param act
	 * @return calendar helper instance
	 */
	public synchronized static CalendarHelper getOrCreateHelper(Context ctx, Activity act)
	{
		// The statics are overwritten on every call. The helper is built once with the first
		// context, and later calls only swap its activity.
		activity = act;
		context = ctx;
		if (helper == null)
		{
			helper = new CalendarHelper(ctx, act);
		}
		else
			helper.setActivity(act);

		return helper;
	}
}
