/*
 * Click handler that empties the page's email field and then switches the page to its login view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ClearEmailClickListener implements View.OnClickListener {
	
	private final RegistrationLoginPage page;
	
	ClearEmailClickListener(RegistrationLoginPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		page.emailField.setText("");
		page.showLoginView();
	}
}
