package com.lordero.taskease.locationaware.callback;

/**
 * Reports the float value together with the symbol selected when it changed.
 */
public interface ValueCharListener {
	/**
	 * This method will be invoked when the value is changed.
	 * @param newValue - the new value.
	 * @param currentSymbol - the currently selected symbol.
	 *  
	 */
	public void onValueChanged(float newValue, char currentSymbol);
}
