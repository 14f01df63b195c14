package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.listeners.widget.FormWidgetListener;

/**
 * FormActivity's FormWidgetListener. FormActivity builds it with itself and calls nothing on it.
 */
final class WidgetChangeListener implements FormWidgetListener {
	final FormActivity activity;

	WidgetChangeListener(FormActivity activity) {
		this.activity = activity;
	}
}
