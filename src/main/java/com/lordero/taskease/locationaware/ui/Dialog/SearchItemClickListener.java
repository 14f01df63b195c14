/*
 * Handles a tap in SearchListDialog. It takes the id of the task type the adapter holds at that
 * position, stores it in selectedId, closes the dialog and passes the id to the PanelCallback's
 * setPanelState.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	SearchItemClickListener(SearchListDialog searchListDialog) {
		this.dialog = searchListDialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		dialog.selectedId = dialog.adapter.getTaskType(position).id;

		if (dialog != null)
			dialog.cancel();
		if (dialog.isShowing())
			dialog.dismiss();
		dialog.callback.setPanelState(dialog.selectedId);
	}

	final SearchListDialog dialog;
}
