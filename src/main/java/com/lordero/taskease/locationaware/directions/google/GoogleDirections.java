package com.lordero.taskease.locationaware.directions.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.lordero.taskease.locationaware.directions.AbstractDirections;
import com.lordero.taskease.locationaware.directions.TravelMode;

/**
 * Directions provider using Google Directions API
 */
public final class GoogleDirections extends AbstractDirections {
	/**
	 * Fetches the route between the given points in an AsyncTask.
	 *
	 * @param point1 Start point
	 * @param point2 End point
	 * @param mode   Travel mode
	 */
	@Override
	protected final void fetchRoute(GeoPoint point1, GeoPoint point2, TravelMode mode) {
		// Each call starts its own AsyncTask, so it must run on the UI thread, and the result
		// arrives there.
		new PointRouteTask(this, point1, point2).execute(mode);
	}

	/**
	 * Same as above, for LatLng points.
	 */
	@Override
	protected final void fetchRoute(LatLng point1, LatLng point2, TravelMode mode) {
		new LatLngRouteTask(this, point1, point2).execute(mode);
	}
}
