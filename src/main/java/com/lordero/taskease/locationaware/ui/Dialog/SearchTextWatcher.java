/*
 * Live search for SearchListDialog. After each edit it lowercases the search box text and hands it
 * to the adapter's filter. The other two TextWatcher callbacks are left empty.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(SearchListDialog searchListDialog) {
		this.dialog = searchListDialog;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	public final void afterTextChanged(Editable s) {
		// Reads the EditText field rather than s; both hold the same text.
		String enteredText = dialog.searchFilter.getText().toString()
				.toLowerCase();
		dialog.adapter.getFilter().filter(enteredText);
	}

	final SearchListDialog dialog;
}
