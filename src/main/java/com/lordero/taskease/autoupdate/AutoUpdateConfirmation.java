package com.lordero.taskease.autoupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

/**
 * Opened from the "update available" notification: tells the user which version the server
 * offers. The app names no address to fetch the new package from, so this only confirms it.
 */
public class AutoUpdateConfirmation extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autoupdateconfirmation);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Constants.updateNotificationId);
		((TextView) findViewById(R.id.infoTxt)).setText("FieldDesk Pro "
				+ PreferenceStore.getStringWithDefault(this, "Latest_Update_version", "") + " is available.");
		Button okButton = (Button) findViewById(R.id.updateYesBtn);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.updateNoBtn).setVisibility(View.GONE);
	}
}
