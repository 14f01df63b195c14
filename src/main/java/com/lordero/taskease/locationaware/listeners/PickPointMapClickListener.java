package com.lordero.taskease.locationaware.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A tap on the map picker: the picked marker moves there.
 */
final class PickPointMapClickListener implements GoogleMap.OnMapClickListener {
	final GetAddressFromMap activity;

	PickPointMapClickListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onMapClick(LatLng point) {
		activity.placeMarkerAt(point.latitude, point.longitude);
	}
}
