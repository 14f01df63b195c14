/*
 * Flips the boolean preference "CallOnMsg" on each click, treating an unset value as false. It
 * commits the change at once and sets the checked or unchecked drawable on the auto message button
 * to match the new value.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CallOnMsgToggleListener implements View.OnClickListener {
	final ToDoSettings settings;

	CallOnMsgToggleListener(ToDoSettings settings) {
		this.settings = settings;
	}

	
	@Override
	public final void onClick(View view) {
		if (settings.preferences.getBoolean("CallOnMsg", false)) {
			settings.preferencesEditor.putBoolean("CallOnMsg", false);
			settings.preferencesEditor.commit();
			settings.autoMsgAddBtn.setBackgroundResource(R.drawable.unchecked_new);
		} else {
			settings.preferencesEditor.putBoolean("CallOnMsg", true);
			settings.preferencesEditor.commit();
			settings.autoMsgAddBtn.setBackgroundResource(R.drawable.checked_new);
		}
	}

}
