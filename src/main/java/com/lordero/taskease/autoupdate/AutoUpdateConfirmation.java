/*
 * Shows which version is offered after clearing the update notification, and leaves a single OK
 * button that starts the package download through D2SAsyncTasks. The activity is also passed to
 * downloadApk. The outcome arrives in onTriggeredChanged, which opens the file in the installer on
 * success and closes the screen either way.
 */
package com.lordero.taskease.autoupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.callback.ToggleCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

/**
 * Opened from the "update available" notification: tells the user which version the server
 * offers. OK downloads the new package from the task server, beside Checkversion.do, and once it
 * is written offers it for install.
 */
public class AutoUpdateConfirmation extends Activity implements ToggleCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, which would otherwise find
		// nothing.
		setContentView(R.layout.autoupdateconfirmation);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Constants.updateNotificationId);
		((TextView) findViewById(R.id.infoTxt)).setText("FieldDesk Pro "
				+ PreferenceStore.getStringWithDefault(this, "Latest_Update_version", "") + " is available.");
		Button okButton = (Button) findViewById(R.id.updateYesBtn);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				URI uri = URI.create("https://portal.example/service/FieldDeskRevamp.apk");
				// Each tap builds a new D2SAsyncTasks with an empty JSON body, so repeated taps
				// start separate download calls.
				new D2SAsyncTasks(AutoUpdateConfirmation.this, uri, new JSONObject()).downloadApk(AutoUpdateConfirmation.this);
			}
		});
		// With No hidden, OK is the only choice on the screen.
		findViewById(R.id.updateNoBtn).setVisibility(View.GONE);
	}

	@Override
	public void onTriggered() {
	}

	@Override
	public void onTriggeredChanged(boolean downloaded) {
		if (downloaded) {
			// The installer is pointed at the path held statically in D2SAsyncTasks, so that path
			// must name the file the download wrote.
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(
					Uri.fromFile(new File(D2SAsyncTasks.apkFilePath)), "application/vnd.android.package-archive"));
		}
		// Runs whether or not the download succeeded, so a failure just closes the screen.
		finish();
	}
}
