/*
 * Listener interface with a single no-argument method, onCleared.
 */
package com.lordero.taskease.locationaware.callback;

public interface ClearableCallback {
	public void onCleared();	
}
