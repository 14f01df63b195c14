/*
 * Dismisses the contact dialog and opens a chooser of messaging apps. The dialog's phone number is
 * passed as the address extra, and the message body is left empty.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SmsListener implements View.OnClickListener {

	SmsListener(ContactActionDialog contactActionDialog) {
		this.dialog = contactActionDialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		Context context = dialog.context;
		String phoneNumber = dialog.phoneNumber;
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			// Only the MIME type selects messaging apps; no data URI is set, so the number is
			// passed solely through the address extra.
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("address", phoneNumber);
			intent.putExtra("sms_body", "");
			// Wrapping the intent in a chooser lets the user pick which app to use each time.
			context.startActivity(Intent.createChooser(intent,
					"Choose an sms provider"));
		} catch (ActivityNotFoundException e) {
			// No app can handle the sms intent
		}
	}

	final ContactActionDialog dialog;
}
