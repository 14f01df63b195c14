package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldTextWatcher implements TextWatcher {
	final ToDoEntry todoEntry;

	FieldTextWatcher(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Runs after every edit, including setText calls, so the save state follows the field's
		// current content.
		todoEntry.refreshDateChanged();
	}
}
