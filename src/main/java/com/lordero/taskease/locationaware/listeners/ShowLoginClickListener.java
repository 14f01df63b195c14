/*
 * Click handler that clears registrationFlag and then calls the page's static showRegistrationView
 * with the page to switch to the registration view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowLoginClickListener implements View.OnClickListener {
	
	private final RegistrationLoginPage page;
	
	ShowLoginClickListener(RegistrationLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.registrationFlag = false;
		RegistrationLoginPage.showRegistrationView(page);
	}

}
