/*
 * Callback through which a host receives a yes/no answer together with a choice code.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

public abstract interface StartChoiceListener {
	public abstract void onChoice(boolean confirmed, int choice);
}
