/*
 * Mutable route record: text details and distance come through setters, while legs, steps and
 * points start as empty lists filled by callers. Getters return the live lists, so edits through
 * them change the route itself.
 */
package com.lordero.taskease.model;

import java.util.ArrayList;
import java.util.List;

public final class Route {
	private String summary;
	private String name;
	private String startAddress;
	private String endAddress;
	private int distance;

	public final void addPoints(List list) {
		// Appends in the list's iteration order; a null list makes addAll throw
		// NullPointerException.
		points.addAll(list);
	}

	public final List getPoints() {
		return points;
	}

	private final List legs = new ArrayList();
	private List steps = new ArrayList();
	private final List points = new ArrayList();
	private String mode;

	public Route() {

	}

	public final List getLegs() {
		return legs;
	}

	/**
	 * Steps keep insertion order, so callers add them in travel order.
	 */
	public final void addStep(RouteStep step) {
		this.steps.add(step);
	}

	public final List getSteps() {
		return this.steps;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public final void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final void setMode(String mode) {
		this.mode= mode;
		
	}
	
	public final String getMode(){
		return this.mode;
	}

	public final void setSummary(String summary)
	  {
	    this.summary = summary;
	  }

	  public final String getSummary()
	  {
	    return this.summary;
	  }
}
