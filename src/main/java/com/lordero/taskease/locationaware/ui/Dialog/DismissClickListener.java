/*
 * Click handler that only dismisses its ClearEntryDialog; unlike ConfirmDismissListener, it calls
 * nothing on the host.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	DismissClickListener(ClearEntryDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}

	final ClearEntryDialog dialog;
}
