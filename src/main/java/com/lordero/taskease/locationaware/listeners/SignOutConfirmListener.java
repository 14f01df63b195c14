package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SignOutConfirmListener implements android.view.View.OnClickListener
{
	final SignOutClickListener parent;

	SignOutConfirmListener(SignOutClickListener signOutClickListener)
	{
		parent = signOutClickListener;
	}

	@Override
	public final void onClick(View view)
	{
		// Signs out through the owning settings screen; this listener does not dismiss
		// logoutDialog itself.
		ToDoSettings.logout(parent.settings);
	}
}
