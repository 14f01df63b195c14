package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class DoneClickListener implements View.OnClickListener {
	 final RadiusSelector owner;

	 DoneClickListener(RadiusSelector distancepopup) {
		owner = distancepopup;
		
	}

	@Override
	public final void onClick(View view) {
		boolean valid = true;
		// A zero distance keeps the popup open with a long toast.
		if (owner.distance == 0) {
			Toast.makeText(owner.context, "Distance value should not be zero. Please modify.", Toast.LENGTH_LONG).show();
			valid=false;
		}
		if (valid) {
			// The value is reported first, so the tasks on the route are found with the new radius.
			owner.listener.onValueChanged(owner.distance, owner.unit);
			owner.routeDisplay.showTasksOnRoute();
			owner.dismiss();
		}
	}
}
