/*
 * Click handler that requests a password reset only after the page's email validation passes;
 * invalid input stops here.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ForgotSubmitClickListener implements View.OnClickListener {
	
	private final RegistrationLoginPage page;
	
	ForgotSubmitClickListener(RegistrationLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (page.validateEmailInput())
    		page.requestPasswordReset();
    }
}
