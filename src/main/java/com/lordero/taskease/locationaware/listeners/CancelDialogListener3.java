/*
 * Dismisses the dialog passed to its constructor whenever the view this listener is attached to is
 * clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener3 implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	private final Dialog dialog;
	CancelDialogListener3(GetRouteDisplay2Original original, Dialog dia) {
		activity = original;
		dialog = dia;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
