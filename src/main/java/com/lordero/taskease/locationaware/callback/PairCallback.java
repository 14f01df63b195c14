/*
 * Listener interface receiving a chosen start string and end string together.
 */
package com.lordero.taskease.locationaware.callback;

public interface PairCallback {
	public void onPairChosen(String selectedStart, String selectedEnd); 
}
