/*
 * Finishes the held TestCategoryList when a broadcast reaches this receiver; the intent's action
 * and extras are not checked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TestCategoryFinishReceiver extends BroadcastReceiver
{
	final TestCategoryList list;

	TestCategoryFinishReceiver(TestCategoryList testCategoryList)
	{
		super();
		list = testCategoryList;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		list.finish();
	}
}
