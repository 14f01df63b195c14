/*
 * Listener that both marker overlays notify about tap placement, marker drops, point labels and
 * long-press pixel coordinates.
 */
package com.lordero.taskease.locationaware.callback;

import com.google.android.maps.GeoPoint;

public interface MapCallback {
	public void onMapReady();
	
	public void onMapMoved(int x, int y);
	
	public void onPointSelected(GeoPoint point);
	
	public void onPointLabeled(GeoPoint point, String label);
}
