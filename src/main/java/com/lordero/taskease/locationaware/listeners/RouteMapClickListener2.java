/*
 * Map click handler that places route endpoints in order: the first click adds a draggable green
 * FROM marker and reports it as the start point, the next adds a draggable red TO marker and
 * reports the end point. Once both markers exist, further clicks change nothing; the snippets FROM
 * and TO are what RouteMarkerDragListener matches on.
 */
package com.lordero.taskease.locationaware.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class RouteMapClickListener2 implements GoogleMap.OnMapClickListener {
	final GetRouteDisplay2 display;

	RouteMapClickListener2(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onMapClick(LatLng pos) {
		if (display.fromMarker == null) {
			if (display.fromMarker != null) {
				display.fromMarker.setPosition(pos);
			} else {
				display.fromMarker = display.map
						.addMarker(new MarkerOptions()
								.position(pos)
								.snippet("FROM")
								.draggable(true)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.nmapgreen)));
			}
			display.onStartPointSelected(pos);
		} else if (display.toMarker == null) {
			if (display.toMarker != null) {
				display.toMarker.setPosition(pos);
			} else {
				display.toMarker = display.map.addMarker(new MarkerOptions()
						.position(pos).snippet("TO").draggable(true)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.nmapred)));
			}
			display.onEndPointSelected(pos);
		}
	}
}
