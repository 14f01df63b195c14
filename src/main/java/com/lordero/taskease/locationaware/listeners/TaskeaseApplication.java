/*
 * Sets up ACRA crash reporting for the whole app, with toast mode and the string resources given
 * in the annotation.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Application;

import com.lordero.taskease.R;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(resNotifTickerText = R.string.crash_notif_ticker_text,
resNotifTitle = R.string.crash_notif_title,
resToastText = R.string.crash_toast_text,
formKey = "",
mode = ReportingInteractionMode.TOAST,
resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
resDialogIcon = android.R.drawable.ic_dialog_info,
resDialogOkToast = R.string.crash_dialog_ok_toast,
resDialogText = R.string.crash_dialog_text,
resDialogTitle = R.string.crash_dialog_title,
resNotifIcon = android.R.drawable.stat_notify_error,
resNotifText = R.string.crash_notif_text)
public class TaskeaseApplication extends Application{

	@Override
	public void onCreate() {
		// ACRA.init runs before the ErrorReporter calls below, which use its singleton.
		ACRA.init(this);
		// Removing every existing sender first leaves CrashReportSender as the only destination
		// for reports.
		ErrorReporter.getInstance().removeAllReportSenders();
		ErrorReporter.getInstance().addReportSender(new CrashReportSender(this));
		super.onCreate();
	}	
	
}
