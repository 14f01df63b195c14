/*
 * Keeps the activity's dragging flag true from drag start to drag end and ignores moves in
 * between; on drop, the marker's position is saved and reported.
 */
package com.lordero.taskease.locationaware.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Dragging the picked marker: where it is dropped becomes the picked place.
 */
final class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
	final GetAddressFromMap activity;

	MarkerDragListener(GetAddressFromMap activity) {
		this.activity = activity;
	}

	@Override
	public final void onMarkerDragStart(Marker marker) {
		activity.dragging = true;
	}

	@Override
	public final void onMarkerDrag(Marker marker) {
	}

	@Override
	public final void onMarkerDragEnd(Marker marker) {
		activity.dragging = false;
		// This is set first, so selectedLatLng already holds the drop point when onLatLngPicked
		// runs.
		activity.selectedLatLng = marker.getPosition();
		activity.onLatLngPicked(marker.getPosition());
	}
}
