package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class SaveClickListener2 implements View.OnClickListener  {
	final ToDoEntry todoEntry;

	SaveClickListener2(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// The flag is set before either save path runs, online or offline.
		todoEntry.saveRequested = true;
		if (!AppState.offlineMode)
			todoEntry.saveToServer();
		else
			todoEntry.saveLocally();

	}
}
