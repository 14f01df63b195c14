/*
 * Handles a tap on a form type. It takes the id of the form that the adapter currently holds at
 * that position, stores the id in selectedId, closes the dialog and reports the id through
 * setPanelState.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;
import android.widget.AdapterView;

final class FormTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	FormTypeItemClickListener(FormTypeDialog formTypeDialog) {
		this.dialog = formTypeDialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		dialog.selectedId = dialog.adapter.getForm(position).id;

		dialog.cancel();
		if (dialog.isShowing())
			dialog.dismiss();
		dialog.listener.setPanelState(dialog.selectedId);
	}

	final FormTypeDialog dialog;
}
