/*
 * Closes the dialog it was given when its button is clicked; ClearLogsClickListener uses it as the
 * cancel action of its confirmation dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements android.view.View.OnClickListener
{
	final ClearLogsClickListener parent;
	private final Dialog dialog;

	DialogDismissListener(ClearLogsClickListener clearLogsClickListener, Dialog senddialog)
	{
		parent = clearLogsClickListener;
		dialog=senddialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
