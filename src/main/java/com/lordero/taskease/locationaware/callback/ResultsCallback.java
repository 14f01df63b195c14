/*
 * Listener receiving one untyped ArrayList through its single method, onResultsReady.
 */
package com.lordero.taskease.locationaware.callback;

import java.util.ArrayList;

public interface ResultsCallback {
	public void onResultsReady(ArrayList outGeoPoints);
}
