/*
 * Responds to a pick in a calendar account dialog. It shows the chosen label in the account field,
 * saves the account settings and keeps the calendar id they return, then closes the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.locationaware.calendar.CalendarAccount;

import java.util.ArrayList;

final class CategorySelectionListener implements DialogInterface.OnClickListener {
	final ToDoSettings settings;

	private final CharSequence[] items;

	private final ArrayList categories;

	/**
	 * items and arraylist are matched by index: the label at position n must describe the
	 * CalendarAccount at position n, because onClick reads both lists with the same index.
	 */
	CategorySelectionListener(ToDoSettings settings1,
			CharSequence[] items1, ArrayList arraylist) {
		super();
		settings = settings1;
		items = items1;
		categories = arraylist;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int whichLabel) {

		// Get the LABEL of the selected account.
		String selectedLabel = items[whichLabel].toString();
		settings.googleAccountEdit.setText(selectedLabel);

		settings.calendarId = settings.saveAccountSettings(
				selectedLabel, ((CalendarAccount) (categories
						.get(whichLabel))).displayName);

		dialogInterface.dismiss();
	}

	// OnClick()
}
