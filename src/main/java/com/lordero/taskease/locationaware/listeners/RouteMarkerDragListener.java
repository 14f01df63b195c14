/*
 * Marker drag handler that reports a dragged route endpoint's final position to the held
 * GetRouteDisplay2 screen; only the end of a drag is acted on.
 */
package com.lordero.taskease.locationaware.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class RouteMarkerDragListener implements GoogleMap.OnMarkerDragListener {
	final GetRouteDisplay2 display;

	RouteMarkerDragListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onMarkerDragStart(Marker marker) {
	}

	@Override
	public final void onMarkerDragEnd(Marker marker) {
		// Any snippet other than FROM, case ignored, counts as the end point, so every draggable
		// marker must carry a snippet.
		if (marker.getSnippet().equalsIgnoreCase("FROM")) {
			display.onStartPointSelected(marker.getPosition());
		} else {
			display.onEndPointSelected(marker.getPosition());
		}
	}

	@Override
	public final void onMarkerDrag(Marker marker) {
	}
}
