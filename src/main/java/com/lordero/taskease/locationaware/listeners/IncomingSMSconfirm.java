package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;

public class IncomingSMSconfirm extends Activity {

	Intent intent;
	Typeface typeface;
	private TextView numberText, messageText, contactNameText, headerText,
			infoText, numberLabel, nameLabel, messageLabel;
	private String phoneNumber, message, contactName;
	String smsInfo;
	private Button addTaskButton, cancelButton;

	private final View.OnClickListener addTaskListener = new SmsConfirmAddListener(
			this);
	private final View.OnClickListener cancelListener = new SmsConfirmCloseListener(
			this);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// finish() does not return from onCreate, so after the restart call the layout setup below
		// still runs.
		if (AppState.smsConfirmRequested == false) {
			// Flag not set: close this screen and restart the app
			finish();
			AppProcessUtils.restartApp(this);
		}

		setContentView(R.layout.incomingsmsconfirm);
		typeface = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");

		numberText = (TextView) findViewById(R.id.numbertxt);
		messageText = (TextView) findViewById(R.id.msgtxt);
		contactNameText = (TextView) findViewById(R.id.contactname);
		headerText = (TextView) findViewById(R.id.headerText);
		infoText = (TextView) findViewById(R.id.infoTxt);
		numberLabel = (TextView) findViewById(R.id.numberTxtLabel);
		nameLabel = (TextView) findViewById(R.id.nameTxtLabel);
		messageLabel = (TextView) findViewById(R.id.messageTxtLabel);

		addTaskButton = (Button) findViewById(R.id.addTaskFromCall1);
		cancelButton = (Button) findViewById(R.id.cancelTaskFromCall1);

		numberText.setTypeface(typeface);
		messageText.setTypeface(typeface);
		contactNameText.setTypeface(typeface);
		headerText.setTypeface(typeface);
		infoText.setTypeface(typeface);
		numberLabel.setTypeface(typeface);
		nameLabel.setTypeface(typeface);
		messageLabel.setTypeface(typeface);

		addTaskButton.setOnClickListener(addTaskListener);
		cancelButton.setOnClickListener(cancelListener);

		Intent i = getIntent();
		// getStringExtra returns null for a missing extra, so phoneNumber and message are null
		// when the intent lacks them, and the number is passed to the lookup as it is.
		phoneNumber = i.getStringExtra("phonenumber");
		message = i.getStringExtra("message");
		contactName = lookupContactName(phoneNumber);

		numberText.setText(phoneNumber);
		messageText.setText(message);

		// The lookup's "UnKnown" fallback is not empty, so this branch also runs for unknown
		// senders. smsInfo then holds UnKnown, a newline, the number, then "\n Message : \n"
		// followed by the message text.
		if (!contactName.equalsIgnoreCase("")) {
			contactNameText.setText(contactName);
			smsInfo = contactName;
			smsInfo = smsInfo + "\n";
			smsInfo = smsInfo + phoneNumber;
			smsInfo = smsInfo + "\n Message : \n" + message;
		} else {
			contactNameText.setText("Unknown");
		}

		// Cleared at the end of every onCreate, so a later launch without a new request takes the
		// restart path.
		AppState.smsConfirmRequested = false;

	}

	/**
	 * Begins with the older Contacts.Phones URI and "name" column, then switches by reflection to
	 * ContactsContract.PhoneLookup's static CONTENT_FILTER_URI and "display_name". Any exception
	 * from loading or querying is printed, and the method returns "UnKnown".
	 */
	private String lookupContactName(String phoneNumber) {
		Uri uri = Contacts.Phones.CONTENT_FILTER_URL;
		String[] projection = new String[] { "name" };

		String contactName = "UnKnown";
		try {
			Class<?> contactsContractClass = Class
					.forName("android.provider.ContactsContract$PhoneLookup");
			Field contentUriField = contactsContractClass
					.getField("CONTENT_FILTER_URI");

			uri = (Uri) contentUriField.get(uri);
			projection = new String[] { "display_name" };

			Uri contactUri = Uri.withAppendedPath(uri,
					Uri.encode(phoneNumber));
			Cursor cursor = getContentResolver().query(contactUri,
					projection, null, null, null);
			// Only the first column of the first matching row is read; with no match, the
			// "UnKnown" fallback is returned.
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(0);
			} else {
				contactName = "UnKnown";
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return contactName;
	}

	final void openToDoEntry(String entryStatus, String latitude,
			String longitude, String address, String phoneNumber) {
		// Created on first use and reused afterwards; every extra is rewritten on each call, so
		// only the latest arguments are sent.
		if (intent == null) {
			intent = new Intent();
			intent.setClass(getApplicationContext(), ToDoEntry.class);
		}
		intent.putExtra("Latitude", latitude);
		intent.putExtra("Longitude", longitude);
		intent.putExtra("Address", address);
		intent.putExtra("EntryStatus", entryStatus);
		intent.putExtra("SelectedLocId", 0);
		intent.putExtra("Category Id", 0);
		intent.putExtra("FromClass", "IncomingCallConfirm");
		intent.putExtra("phoneNumber", phoneNumber);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// finish() runs before startActivity, so this screen closes even if the start throws.
			finish();
			startActivity(intent);
			overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TaskListDashboard -> CallTodoEntry -> todoEntry");
			e.printStackTrace();
		}
	}
}
