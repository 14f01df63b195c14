/*
 * Click handler that closes a ClearEntryDialog first and only then calls the host's onPanelOpened.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {

	ConfirmDismissListener(ClearEntryDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		dialog.host.onPanelOpened();
	}

	final ClearEntryDialog dialog;
}
