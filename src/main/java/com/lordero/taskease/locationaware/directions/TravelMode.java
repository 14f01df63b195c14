package com.lordero.taskease.locationaware.directions;

/**
 * Mode of transportation that a viewer can use to get from one point to another.
 */
public enum TravelMode {
	/**
	 * The route tasks send any value other than WALKING as driving.
	 */
	DRIVING, WALKING
}
