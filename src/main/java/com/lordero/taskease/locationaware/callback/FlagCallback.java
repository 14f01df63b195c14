package com.lordero.taskease.locationaware.callback;

// Flag callback interface for notifying about flag enabled
// changes and flag visibility changes.
public interface FlagCallback {
	/**
	 * Enabled and visibility changes are reported separately, each with its new value.
	 */
	public void onEnabledChanged(boolean newEnabled);
	
	public void onVisibilityChanged(boolean newVisible);
}
