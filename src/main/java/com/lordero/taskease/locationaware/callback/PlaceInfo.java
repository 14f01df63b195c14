/*
 * Read-only accessors for a place's name, address, notes, phone and icon id.
 */
package com.lordero.taskease.locationaware.callback;

public interface PlaceInfo {
	public String getName();
	public String getAddress();
	public String getNotes();
	public String getPhone();
	public int getIconId();	
}
