/*
 * Handles the login button. With a network connection, it validates the form and registers the
 * user online. Without one, it falls back to credentials saved earlier, and when they match it
 * starts the location service and opens the dashboard.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class LoginButtonClickListener implements View.OnClickListener {
	
	private final RegistrationLoginPage page;
	
	LoginButtonClickListener(RegistrationLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
	 	AppUtils.hideKeyboard(page, view);
		if (AppUtils.isNetworkConnected(page)) {
			if (page.validateRegistrationInput()) {
				RegistrationLoginPage.checkNetworkForRegistration(page);
				page.registerUser();
			}
		} else {
			// Offline login is offered only to users flagged as registered in the private
			// preference file; anyone else gets an authentication-failed toast.
			SharedPreferences settings = page.getSharedPreferences(
					"TODOLAPreferenceFile", Context.MODE_PRIVATE);
			if (settings.getBoolean("Registered User", false)) {
				if (page.validateNonEmptyFields()) {
					if (page.isSavedCredentialValid()) {
						// Credentials are saved only when the remember-me box is ticked, and only
						// after they have matched.
						if (page.rememberCheckBox.isChecked())
							page.saveCredentials();
						// Start Location Service
						page.startLocationService();
						// Hides the form and banner and shows the splash layout before the
						// dashboard opens.
						page.contentLayout.setVisibility(View.GONE);
						page.bannerView.setVisibility(View.GONE);
						page.splashLayout.setVisibility(View.VISIBLE);
						page.openDashboard();
					} else {
						Toast.makeText(page.getApplicationContext(),
										"Invalid User Name & Password",
										Toast.LENGTH_SHORT).show();
					}
				}
			} else
				Toast.makeText( page.getApplicationContext(),
								"Due to network problem.Authentication Failed!",
								Toast.LENGTH_SHORT).show();
		}
	}
}
