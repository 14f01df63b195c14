/*
 * Click handler that clears the page's registrationFlag and calls registerUser only if login input
 * validates; the flag is cleared even when validation fails.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RegistrationClickListener implements View.OnClickListener {

	private final RegistrationLoginPage page;
	
	RegistrationClickListener(RegistrationLoginPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		page.registrationFlag = false;
		if (page.validateLoginInput())
			page.registerUser();
	}

}
