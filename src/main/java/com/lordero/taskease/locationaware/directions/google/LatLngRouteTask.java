/*
 * Fetches a route between two LatLng points off the UI thread and reports it to its
 * GoogleDirections owner on the UI thread. buildRoute builds a Directions API JSON URL from the
 * coordinates and the first travel mode, then passes it to RouteFetcher. Any exception yields
 * null, which onPostExecute turns into notifyRouteFailed.
 */
package com.lordero.taskease.locationaware.directions.google;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.model.RouteFetcher;

/**
 * Async task to fetch a route from Google
 */
final class LatLngRouteTask extends AsyncTask<TravelMode, Void, Route> {
	final GoogleDirections owner;

	public LatLngRouteTask(GoogleDirections owner, LatLng point1, LatLng point2) {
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
			// For example, origin 48.1,11.5 and walking give
			// "...json?&origin=48.1,11.5&destination=...&sensor=true&mode=walking".
			StringBuffer buf = new StringBuffer("https://maps" +
					".googleapis.com/maps/api/directions/json?");
			buf.append("&origin=");
			buf.append(startPoint.latitude);
			buf.append(',');
			buf.append(startPoint.longitude);
			buf.append("&destination=");
			buf.append(endPoint.latitude);
			buf.append(',');
			buf.append(endPoint.longitude);
			buf.append("&sensor=true");
			buf.append("&mode=");
			// Only the first mode is read, and any value other than WALKING asks for driving. With
			// no mode at all, mode[0] throws, and the catch turns that into a null route.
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

	private LatLng startPoint;
	private LatLng endPoint;
}
