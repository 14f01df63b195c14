package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

final class TodoEditorActionListener
		implements TextView.OnEditorActionListener {
	final TestToDoList activity;

	TodoEditorActionListener(TestToDoList paramTestToDoList) {
		this.activity = paramTestToDoList;
	}

	/**
	 * Returning false leaves the editor action unconsumed, so the default handling still runs.
	 */
	@Override
	public final boolean onEditorAction(TextView paramTextView, int actionId,
			KeyEvent paramKeyEvent) {
		return false;
	}
}
