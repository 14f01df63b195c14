/*
 * Keeps a remaining-characters counter view in step with a form's text field. The counter's tag
 * supplies the maximum length, and the activity's emptyView field lets only one counter be shown
 * at a time.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

final class CharCounterWatcher implements TextWatcher {
	private View view;
	final FormActivity activity;

	private CharCounterWatcher(FormActivity formActivity, View view) {
		this.activity = formActivity;
		this.view = view;
	}

	/**
	 * Package-visible constructor that passes through to the private one; the byte argument is
	 * ignored.
	 */
	CharCounterWatcher(FormActivity formActivity, View view, byte b) {
		this(formActivity, view);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The tag must hold an integer string. For example, tag "50" with 12 typed characters
		// gives "38 character left"; a missing or non-numeric tag throws.
		int max = Integer.parseInt(this.view.getTag().toString());
		int numLeft = max - s.length();
		((TextView) this.view).setText(numLeft + " character left");
		// A hidden counter becoming active hides the counter shown last and takes its place as the
		// shared visible one.
		if (!this.view.isShown()) {
			if (activity.emptyView != null) {
				activity.emptyView.setVisibility(View.GONE);
			}
			this.view.setVisibility(View.VISIBLE);
			activity.emptyView = this.view;
		}
		// Empty text leaves numLeft equal to max, so the counter is hidden again.
		if (numLeft == max) {
			this.view.setVisibility(View.GONE);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
