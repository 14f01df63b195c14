/*
 * Editor-action handler that always returns false, so it consumes no action and the text view's
 * default handling still runs.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

final class TodoEditorActionListener
		implements TextView.OnEditorActionListener {
	final TestToDoList activity;

	TodoEditorActionListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId,
			KeyEvent event) {
		return false;
	}
}
