package com.lordero.taskease.locationaware.callback;

import java.util.ArrayList;

/**
 * Listener for changes of the search panel parameters.
 * 
 */
public interface SearchPanelListener {
	
	/**
	 * Invoked when the list is passed to the search panel.
	 * 
	 * @param list - list to initiate new search panel.
	 * @param targetPanel - target panel index.
	 */
	public void onListChanged(ArrayList list, int targetPanel);
	
	/**
	 * Invoked when the filter flag or the slider panel index has changed.
	 * 
	 * @param filterFlag - checkbox state (selected / not selected).
	 * @param sliderPanelIndex - slider panel index.
	 */
	public void onFlagIndexChanged(boolean filterFlag, int sliderPanelIndex);

	/**
	 * Invoked when range date has changed.
	 * 
	 * @param year - updated year.
	 * @param month - updated month.
	 * @param fromDate - whether the start date was changed.
	 */
	public void onRangeChanged(int year, int month, boolean fromDate);
	
	/**
	 * Invoked when start button is toggled.
	 */
	public void onStartChanged(boolean newState);

	/**
	 * Invoked when pause button is toggled.
	 */
	public void onPauseChanged(boolean newState);

	/**
	 * Invoked when resume button is toggled.
	 */
	public void onResumeChanged(boolean newState);

	/**
	 * Invoked when stop button is toggled.
	 */
	public void onStopChanged(boolean newState);

}
