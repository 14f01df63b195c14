/*
 * Receives the repeating refresh broadcast scheduled in NotesHistoryDialog2.onStart and asks the
 * history callback to reload entries for the dialog's current status id.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HistoryRefreshReceiver extends BroadcastReceiver {
	final NotesHistoryDialog2 dialog;

	HistoryRefreshReceiver(NotesHistoryDialog2 dialog) {
		this.dialog = dialog;

	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.dialog.historyListener.onIndexSelected(this.dialog.getStatusId());

	}

}
