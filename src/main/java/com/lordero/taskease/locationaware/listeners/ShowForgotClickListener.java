/*
 * Click handler that sets the page's registrationFlag to true and then switches to the login view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowForgotClickListener implements View.OnClickListener {

	private final RegistrationLoginPage page;
	
	ShowForgotClickListener(RegistrationLoginPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		page.registrationFlag = true;
		page.showLoginView();
	}
}
