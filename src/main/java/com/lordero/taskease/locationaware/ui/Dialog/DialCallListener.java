/*
 * Dismisses the contact dialog and then opens the dialer with the dialog's phone number filled in.
 * It uses a DIAL intent with a tel: URI, which shows the number without placing the call.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialCallListener implements View.OnClickListener {

	DialCallListener(ContactActionDialog contactActionDialog) {
		this.dialog = contactActionDialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		Context context = dialog.context;
		String phoneNumber = dialog.phoneNumber;
		try {
			// An empty phoneNumber gives the bare URI "tel:".
			context.startActivity(new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phoneNumber)));
		} catch (ActivityNotFoundException e) {
			// No app can handle the dial intent
		}
	}

	final ContactActionDialog dialog;
}
