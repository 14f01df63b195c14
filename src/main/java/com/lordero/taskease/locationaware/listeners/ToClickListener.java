/*
 * Starts an end-point lookup from the route display's toEdit text, checking the address and the
 * network before anything runs in the background.
 */
package com.lordero.taskease.locationaware.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Handles the end-point search button. A blank field skips geocoding and shows the end-point
 * choices instead.
 */
final class ToClickListener implements View.OnClickListener
{
	final com.lordero.taskease.locationaware.listeners.GetRouteDisplay2Original activity;

	ToClickListener(com.lordero.taskease.locationaware.listeners.GetRouteDisplay2Original getroutedisplay2original)
	{
		activity = getroutedisplay2original;
	}

	public final void onClick(View view)
	{
		// The title is set on the shared builder on every click, before any branch is taken.
		activity.fromBuilder.setTitle("Pick End Point");
		if(!activity.toEdit.getText().toString().equalsIgnoreCase(""))
		{
			boolean flag = com.lordero.taskease.locationaware.listeners.GetRouteDisplay2Original.isValidAddress(activity.toEdit.getText().toString());
			if(!flag)
			{
				Toast.makeText(activity.getApplicationContext(), "Please enter a valid address to search", Toast.LENGTH_LONG).show();
			} else
			if(!AppUtils.isNetworkConnected(activity.getApplicationContext()))
			{
				Toast.makeText(activity.getApplicationContext(), "Internet connection not available", Toast.LENGTH_LONG).show();
			} else
			{
				// Both flags are set before the task starts, marking its result as the end point.
				activity.isStartPoint = false;
				activity.fromSelectedLocation = true;
				// Strip line breaks and tabs and percent-encode the geocoding query
				String s = activity.toEdit.getText().toString();
				// For example, "12 Main\tSt\n" becomes "12 MainSt", and Uri.encode then turns the
				// space into %20, giving "12%20MainSt".
				s = s.replaceAll("\n", "");
				s = s.replaceAll("\t", "");
				s = Uri.encode(s);
				activity.loadingDialog.show();
				(new GeocodeTask3(activity, (byte) 0)).execute(new String[] {
					s
				});
			}
		} else
		{
			activity.showToChoices(activity.sourceOptions);
		}
	}
}
