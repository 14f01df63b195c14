/*
 * Flips the boolean preference "CallOntask" on each click, with an unset value read as false. It
 * commits the change immediately and gives the auto call button the checked or unchecked drawable
 * that matches the stored value.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CallOnTaskToggleListener implements View.OnClickListener {
	final ToDoSettings settings;

	CallOnTaskToggleListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		if (settings.preferences.getBoolean("CallOntask", false)) {
			settings.preferencesEditor.putBoolean("CallOntask", false);
			settings.preferencesEditor.commit();
			settings.autoCallAddBtn.setBackgroundResource(R.drawable.unchecked_new);
		} else {
			settings.preferencesEditor.putBoolean("CallOntask", true);
			settings.preferencesEditor.commit();
			settings.autoCallAddBtn.setBackgroundResource(R.drawable.checked_new);
		}
	}

}
