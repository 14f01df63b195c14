package com.lordero.taskease.locationaware.callback;

/**
 * Open and close are separate events, and visibility and state arrive as current values.
 */
public interface PanelCallback {
	
	// notify about the panel open event
	public void onPanelOpened();
	
	// notify about the panel close event
	public void onPanelClosed();
	
	// pass the current panel visibility to the listener
	public void setPanelVisible(boolean message);
	
	// pass the current panel state to the listener
	public void setPanelState(int message);
}
