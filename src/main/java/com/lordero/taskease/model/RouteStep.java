/*
 * One step of route directions: start and end positions as Maps LatLng values and as GeoPoints,
 * plus instruction text, duration, distance and an index. copy builds a fresh step that shares the
 * same position objects; its index stays at the int default of zero, so callers reassign it with
 * setIndex.
 */
package com.lordero.taskease.model;

public final class RouteStep {

	private com.google.android.gms.maps.model.LatLng startLatLng;
	private com.google.android.gms.maps.model.LatLng endLatLng;
	private com.google.android.maps.GeoPoint startPoint;
	private com.google.android.maps.GeoPoint endPoint;
	private String instructions;
	private int duration;
	private double distance;
	private int index;

	public final void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public final String getInstructions() {
		return this.instructions;
	}

	public final void setStartLatLng(com.google.android.gms.maps.model.LatLng point) {
		startLatLng = point;
	}

	public final void setEndLatLng(com.google.android.gms.maps.model.LatLng point) {
		endLatLng = point;

	}

	public final com.google.android.gms.maps.model.LatLng getStartLatLng() {
		return startLatLng;
	}

	public final com.google.android.gms.maps.model.LatLng getEndLatLng() {
		return this.endLatLng;
	}

	/**
	 * Returns a copy of this step; the index is not copied.
	 */
	public final RouteStep copy() {
		RouteStep step = new RouteStep();
		// GeoPoint fields have no setters, so the copy assigns them directly.
		step.startPoint = startPoint;
		step.endPoint = endPoint;
		// Sharing LatLng instances is harmless because Maps LatLng is immutable.
		step.setStartLatLng(startLatLng);
		step.setEndLatLng(endLatLng);
		step.setInstructions(instructions);
		step.setDuration(duration);
		step.setDistance(distance);
		return step;
	}

	public final void setDuration(int duration) {
		this.duration= duration;
		
	}
	public final int getDuration(){
		return this.duration;
	}

	public final void setDistance(double distance) {
		this.distance= distance;
		
	}

	public final void setIndex(int i) {
		this.index= i;
		
	}
	
	public final int getIndex(){
		return this.index;
	}
}
