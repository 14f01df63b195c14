/*
 * Callback the quick action menu uses to hand an add-task choice back to its host.
 */
package com.lordero.taskease.locationaware.listeners;

public interface QuickActionListener {
	public void onAddTaskSelected();
}
