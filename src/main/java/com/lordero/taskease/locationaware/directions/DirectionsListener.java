package com.lordero.taskease.locationaware.directions;

import com.lordero.taskease.model.Route;

/**
 * Interface definition for a callback to be invoked when a route to a place is found.
 */
public interface DirectionsListener {
	/**
	 * Called whenever a route was found for the route request.
	 *
	 * @param route the response as a {@link Route} object
	 * @param mode  travel mode that was requested.
	 */
	void onRouteFound(Route route, TravelMode mode);

	/**
	 * Route Failed
	 */
	void onRouteFailed();
}
