/*
 * Shows a sync result dialog that also serves as a repeating task alarm. onResume wakes the
 * screen, builds the message from the insert, update and delete counts kept in PreferenceStore,
 * shows a notification and starts alarmRunnable. While the alarm flag stays set, alarmRunnable
 * plays the ringtone and reschedules itself every ten minutes. onCleared ends the cycle by
 * resetting the flag and counts, stopping the ringtone, cancelling the notification and finishing,
 * and it relies on the handler, ringtone and notification manager set up in onResume.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.R;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

public class TaskSyncDialogActivity extends Activity implements ClearableCallback{
	
	private Button submitButton;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	Ringtone alarmRingtone;
	NotificationManager notificationManager;
	Handler handler;
	Runnable alarmRunnable;
	private View.OnClickListener submitClickListener = new SyncResetClickListener(this);

	public TaskSyncDialogActivity(){
		// The runnable is built here but first posted in onResume, after alarmRingtone and handler
		// exist.
		alarmRunnable = new Runnable() {
			public void run() {
				// The runnable does nothing and stops rescheduling when the ringtone is already
				// playing, when outside service hours, or when Service_Auto_Enabled is not 1; a
				// missing value defaults to 2 and fails the check.
				if((!alarmRingtone.isPlaying()) && AppUtils.isWithinServiceHours(getApplicationContext()) && PreferenceStore.getInt2(getApplicationContext(), "Service_Auto_Enabled", 2)==1){
					boolean alarmFlagState =  PreferenceStore.getBoolean2(getApplicationContext(), Constants.alarmFlagKey, false);
					if (alarmFlagState) {
						showAlarmNotification();
						alarmRingtone.play();
						// 10 * 60 * 1000 is 600000 ms, so the alarm repeats every ten minutes.
						handler.postDelayed(this, 10 * 60 * 1000);
					} else {
						// A cleared flag found here ends the alarm through onCleared, which also
						// closes this screen.
						onCleared();
					}
				}
			}
		};
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the dialog appear over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.task_info_dialog);
		submitButton = (Button) findViewById(R.id.submitBtn);
		submitButton.setOnClickListener(submitClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released on pause because onResume acquires a fresh lock on every resume.
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		alarmRingtone = AppUtils.getDefaultRingtone(this);
		
		// The handler is created only once, so removeCallbacks can still find runnables posted by
		// an earlier resume.
		if (handler == null) handler = new Handler();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and the lock stays
		// held until onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "TaskSyncDialogActivity");
		wakeLock.acquire();

		TextView headerText = (TextView) findViewById(R.id.headerText);
		TextView infoText = (TextView) findViewById(R.id.infoTxt);

		Typeface fontChoice = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		headerText.setTypeface(fontChoice);
		infoText.setTypeface(fontChoice);
		
		int insertCount = 0;
		int updateCount = 0;
		int deleteCount = 0;
		
		String insertRes = "";
		String updateRes = "";
		String deleteRes = "";

		insertCount = PreferenceStore.getInt2(this,"task_inserted_count",0);
		updateCount = PreferenceStore.getInt2(this,"task_updated_count",0);
		deleteCount = PreferenceStore.getInt2(this,"task_deleted_count",0);
		
		// A flag set with a zero count builds no message and stays set; each flag is cleared only
		// when a count of 1 or more produces a message, and the same holds for the update and
		// delete blocks.
		if(Constants.flagP || insertCount > 0){
			if (insertCount == 1) {
				insertRes = "Tasks synced successfully" + "\n\n[" + insertCount
						+ " task synced]";
				Constants.flagP = false;
			} else if (insertCount > 1) {
				insertRes = "Tasks synced successfully" + "\n\n[" + insertCount
						+ " tasks synced]";
				Constants.flagP = false;
			}
		}
		
		if(Constants.flagQ || updateCount > 0){
			if (updateCount == 1) {
				updateRes = "Tasks updated successfully" + "\n\n[" + updateCount
						+ " task updated]";
				Constants.flagQ = false;
			} else if (updateCount > 1) {
				updateRes = "Tasks updated successfully" + "\n\n[" + updateCount
						+ " tasks updated]";
				Constants.flagQ = false;
			}
		}
		
		if(Constants.flagO || deleteCount > 0){
			if (deleteCount == 1) {
				deleteRes = "Tasks deleted successfully" + "\n\n[" + deleteCount
						+ " task deleted]";
				Constants.flagO = false;
			} else if (deleteCount > 1) {
				deleteRes = "Tasks deleted successfully" + "\n\n[" + deleteCount
						+ " tasks deleted]";
				Constants.flagO = false;
			}
		}
		
		
		// Blank-line separators follow the insert and update messages only when they are
		// non-empty; the delete message comes last and needs none. Example: counts 3, 0 and 1 give
		// "[3 tasks synced]" plus two newlines, followed directly by the delete text.
		if (insertRes.equalsIgnoreCase("")) {

		} else {
			insertRes = insertRes + "\n\n";
		}

		if (updateRes.equalsIgnoreCase("")) {

		} else {
			updateRes = updateRes + "\n\n";
		}
		// With all three counts at 0, the dialog shows only the stop prompt.
		if (insertCount == 0 && deleteCount == 0 && updateCount == 0) {
			infoText.setText("Click Ok to stop Task Alarm");
		} else {
			infoText.setText(insertRes + updateRes + deleteRes);
		}

		// Removing the runnable first keeps repeated resumes from starting a second ten-minute
		// chain.
		handler.removeCallbacks(alarmRunnable);
		handler.post(alarmRunnable);

		// The notification is shown on every resume, whether or not the runnable's checks pass.
		showAlarmNotification();
	}
	
	final void showAlarmNotification(){
		int icon = R.drawable.task_alarm;
		CharSequence tickerText = null;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		CharSequence notiTitle = "Taskease Task Alarm";
		CharSequence notiMsg = "Click Ok to Stop Task Alarm.";

		// Tapping the notification brings back this activity; CLEAR_TOP with SINGLE_TOP reuses an
		// instance already on top instead of stacking a new one.
		Intent notificationIntent = new Intent(this, TaskSyncDialogActivity.class);
		notificationIntent.putExtra(Constants.taskSyncDialogFlagKey, false);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
		notification.setLatestEventInfo(this, notiTitle, notiMsg, contentIntent);
		
		int ringerModeCode = AppUtils.getRingerModeCode(getApplicationContext());

		// Code 2 adds default vibration, code 3 adds default sound, and any other code adds
		// neither; lights are added in every case.
		if (ringerModeCode == 2) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}else if(ringerModeCode == 3){
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// The fixed id 110022 makes each repeat replace the previous notification and lets
		// onCleared cancel it.
		notificationManager.notify(110022, notification);
		
	}
	@Override
	public final void onCleared() {
		PreferenceStore.putBoolean(getApplicationContext(), Constants.alarmFlagKey, Boolean.valueOf(false));
		PreferenceStore.putInt(this,"task_inserted_count",0);
		PreferenceStore.putInt(this,"task_updated_count",0);
		PreferenceStore.putInt(this,"task_deleted_count",0);
		handler.removeCallbacks(alarmRunnable);
		if(alarmRingtone.isPlaying()) alarmRingtone.stop();
		notificationManager.cancel(110022);
		this.finish();
	}
}
