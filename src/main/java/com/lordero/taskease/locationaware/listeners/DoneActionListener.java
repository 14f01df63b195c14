/*
 * Editor-action handler that treats the keyboard's Done action as a tap on the page's login
 * button.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DoneActionListener implements TextView.OnEditorActionListener {

	private final RegistrationLoginPage page;
	
	DoneActionListener(RegistrationLoginPage page) {
		this.page = page;
	}
	
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes Done; any other action returns false so the default editor
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
        	page.loginButton.performClick();
            return true;
        }
        return false;
    }
}
