/*
 * Listener receiving distance value and unit strings plus two int figures.
 */
package com.lordero.taskease.locationaware.callback;

public interface RouteCallback {
	public void onRouteReady(String disValue, String disUnit, int disDuration, int rTripCost);
}
