/*
 * Reacts to the remember-me checkbox by toasting whether credentials will be saved and passing the
 * same text to the page's logError. It only reports the choice; the login button handler reads the
 * checkbox state and does the saving.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.CompoundButton;
import android.widget.Toast;

final class RememberMeListener implements CompoundButton.OnCheckedChangeListener {
	
	private final RegistrationLoginPage page;

	RememberMeListener(RegistrationLoginPage page) {
		this.page = page;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Toast.makeText(page.getApplicationContext(),
					"Your Credentials will be Saved", Toast.LENGTH_SHORT).show();
			page.logError("RememberMe Checkbox", "Your Credentials will be Saved");
		} else {
			Toast.makeText(page.getApplicationContext(),
					"Your Credentials will not be Saved", Toast.LENGTH_SHORT)
					.show();
			page.logError("RememberMe Checkbox",
					"Your Credentials will not be Saved");
		}
	}
}
