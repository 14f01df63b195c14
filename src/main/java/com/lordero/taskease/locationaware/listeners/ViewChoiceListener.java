/*
 * Handles a pick in the map-view choices of GetRouteDisplay2Original: it stores the index in the
 * shared static mapViewIndex, sets street or satellite mode for the two labels it checks, and
 * closes the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class ViewChoiceListener implements DialogInterface.OnClickListener {
	ViewChoiceListener(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		GetRouteDisplay2Original.mapViewIndex = which;
		String mapMode = (String) this.owner.viewOptions[which];

		if (mapMode == "Street View") {
			this.owner.mapView.setStreetView(true);
			this.owner.mapView.setSatellite(false);
		} else if (mapMode == "Satellite View") {
			this.owner.mapView.setSatellite(true);
			this.owner.mapView.setStreetView(false);
		}
		dialog.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
