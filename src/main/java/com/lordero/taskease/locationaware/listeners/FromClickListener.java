/*
 * Start-point button on the route activity. With text in fromEdit, it validates the address,
 * checks the network and geocodes the address in a GeocodeTask3 behind loadingDialog; with an
 * empty field, it offers the source options dialog instead. Invalid text and a missing network
 * each end in a long toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class FromClickListener implements View.OnClickListener {
	final GetRouteDisplay2Original activity;

	FromClickListener(GetRouteDisplay2Original getroutedisplay2original) {
		activity=getroutedisplay2original;
	}

	@Override
	public final void onClick(View view) {
		String address;
		// The title is set on every click, whichever branch runs.
		activity.fromBuilder.setTitle("Pick Start Point");

		if (!activity.fromEdit.getText().toString().equalsIgnoreCase("")) {
			if (!GetRouteDisplay2Original.isValidAddress(activity.fromEdit.getText().toString())) {
				Toast.makeText(activity.getApplicationContext(),
						"Please enter a valid address to search",
						Toast.LENGTH_LONG).show();
			} else {
				if (!AppUtils.isNetworkConnected(activity
						.getApplicationContext()))
					Toast.makeText(activity.getApplicationContext(),
							"Internet connection not available",
							Toast.LENGTH_LONG).show();
				else {
					activity.isStartPoint = true;
					activity.fromSelectedLocation = false;
					// Newlines and tabs are dropped, then the address is percent-encoded.
					address = Uri.encode(activity.fromEdit.getText().toString()
							.replaceAll("\n", "").replaceAll("\t", ""));
					// Shown before the task starts, so it covers the whole lookup.
					activity.loadingDialog.show();
					(new GeocodeTask3(activity,(byte)0)).execute(new String[] { address });
				}
			}
		} else {

			activity.showFromChoices(activity.sourceOptions);
		}
	}

}
