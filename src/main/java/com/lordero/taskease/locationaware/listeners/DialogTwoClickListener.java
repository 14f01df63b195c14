package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DialogTwoClickListener implements View.OnClickListener {
	
	 /**
	  * Entry whose dialog is opened. It is set once in the constructor.
	  */
	 final ToDoEntry entry;

	DialogTwoClickListener(ToDoEntry context) {
		 entry = context;
	}
	
	@Override
	public final void onClick(View v) {
		entry.showDialog(2);
	}
}
