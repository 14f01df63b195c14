package com.lordero.taskease.locationaware.directions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.lordero.taskease.model.Route;

/**
 * The kind of information that a directions provider is required to give.
 */
public abstract class AbstractDirections {
	/**
	 * Requests the route between the two given points, using the given travel mode.
	 *
	 * @param point1 the first point
	 * @param point2 the second point
	 * @param mode   the travel mode
	 * @param l      the directions listener
	 */
	public final void requestRoute(GeoPoint point1, GeoPoint point2, TravelMode mode,
								   DirectionsListener l) {
		// The listener may be null; only the points and the mode are checked.
		if (point1 == null || point2 == null || mode == null) {
			throw new IllegalArgumentException(
					"startPoint, endPoint or mode arguments can't be null");
		}

		// Each request overwrites the stored mode and listener, so a reply to an earlier pending
		// request goes to the latest listener with the latest mode.
		this.mode = mode;
		listener = l;
		fetchRoute(point1, point2, mode);
	}

	/**
	 * Requests the route between the two given points, using the given travel mode.
	 *
	 * @param point1 the first point
	 * @param point2 the second point
	 * @param mode   the travel mode
	 * @param l      the directions listener
	 */
	public final void requestRoute(LatLng point1, LatLng point2, TravelMode mode, DirectionsListener l) {
		if (point1 == null || point2 == null || mode == null) {
			throw new IllegalArgumentException(
					"startPoint, endPoint or mode arguments can't be null");
		}

		this.mode = mode;
		listener = l;
		fetchRoute(point1, point2, mode);
	}

	protected abstract void fetchRoute(GeoPoint point1, GeoPoint point2, TravelMode mode);

	protected abstract void fetchRoute(LatLng point1, LatLng point2, TravelMode mode);

	/**
	 * Notifies the listener of a found route.
	 *
	 * @param route the route that was found
	 */
	public final void notifyRouteFound(Route route) {
		// With no listener set, the result is dropped silently.
		if (listener != null) {
			listener.onRouteFound(route, mode);
		}
	}

	/**
	 * Reports failure to the listener, if one is set.
	 */
	public final void notifyRouteFailed() {
		if (listener != null) {
			listener.onRouteFailed();
		}
	}

	private TravelMode mode;

	private DirectionsListener listener;
}
