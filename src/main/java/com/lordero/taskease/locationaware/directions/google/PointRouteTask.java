/*
 * Fetches a route between two GeoPoints in the background and reports it to the GoogleDirections
 * owner on the UI thread. buildRoute turns the points into decimal degrees, adds the first travel
 * mode to a Directions API JSON URL and hands that URL to RouteFetcher. A null result, which
 * includes any exception, becomes notifyRouteFailed, and any other result becomes
 * notifyRouteFound.
 */
package com.lordero.taskease.locationaware.directions.google;

import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.model.RouteFetcher;

/**
 * Async task to fetch a route from Google
 *
 */
final class PointRouteTask extends AsyncTask<TravelMode, Void, Route> {
	final GoogleDirections owner;

	public PointRouteTask(GoogleDirections owner, GeoPoint point1, GeoPoint point2) {
		this.owner = owner;
		startPoint = point1;
		endPoint = point2;
	}

	@Override
	protected final Route doInBackground(TravelMode... mode) {
		return buildRoute(mode);
	}

	@Override
	protected final void onPostExecute(Route route) {
		if (route == null) {
			owner.notifyRouteFailed();
		} else {
			owner.notifyRouteFound(route);
		}
	}

	private Route buildRoute(TravelMode... mode) {
		Route route = null;
		try {
			StringBuffer buf = new StringBuffer("https://maps" +
					".googleapis.com/maps/api/directions/json?");
			buf.append("&origin=");
			// GeoPoint stores microdegrees as ints, and dividing by 1E6 gives degrees as a double,
			// so 48137000 becomes 48.137.
			buf.append(startPoint.getLatitudeE6() / 1E6);
			buf.append(',');
			buf.append(startPoint.getLongitudeE6() / 1E6);
			buf.append("&destination=");
			buf.append(endPoint.getLatitudeE6() / 1E6);
			buf.append(',');
			buf.append(endPoint.getLongitudeE6() / 1E6);
			buf.append("&sensor=true");
			buf.append("&mode=");
			// If execute was given no mode, mode[0] throws, and the catch below turns that into a
			// failure callback.
			if (mode[0] == TravelMode.WALKING) {
				buf.append("walking");
			} else {
				buf.append("driving");
			}

			route = new RouteFetcher(buf.toString()).fetch();
		} catch (Exception ex) {
			// do nothing
		}

		return route;
	}

	private GeoPoint startPoint;
	private GeoPoint endPoint;
}
