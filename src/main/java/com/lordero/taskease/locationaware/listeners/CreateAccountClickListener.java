/*
 * Click handler whose only action is to switch the registration page to its forgot-password view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CreateAccountClickListener implements View.OnClickListener {
	
	private final RegistrationLoginPage page;
	
	CreateAccountClickListener(RegistrationLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.showForgotPasswordView();
	}
	
}
