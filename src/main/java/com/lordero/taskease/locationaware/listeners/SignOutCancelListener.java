/*
 * Cancel action of the sign-out confirmation; it dismisses the dialog that SignOutClickListener
 * stored in settings.logoutDialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SignOutCancelListener implements android.view.View.OnClickListener
{
	final SignOutClickListener parent;
	SignOutCancelListener(SignOutClickListener signOutClickListener){
		parent = signOutClickListener;
	}

	@Override
	public final void onClick(View view){
		parent.settings.logoutDialog.dismiss();
	}
}
