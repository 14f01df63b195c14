package com.lordero.taskease.locationaware.callback;

//IndexCallback interface for notifying about index
// change.
public interface IndexCallback {
	/**
	 * Passes the newly selected index, and this interface enforces no range.
	 */
	public void onIndexSelected(int outIndex);
}
