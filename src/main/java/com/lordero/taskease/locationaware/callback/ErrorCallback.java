package com.lordero.taskease.locationaware.callback;

// Error callback interface for notifying about error
// generated. When ever any error is generated it is
// send to the consumers via ErrorCallback.
public interface ErrorCallback {
	/**
	 * Only a message string is passed, with no exception or code attached.
	 */
	public void onErrorReported(String errorMessage);
}
