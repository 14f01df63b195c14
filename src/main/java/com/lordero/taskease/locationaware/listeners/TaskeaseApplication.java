package com.lordero.taskease.locationaware.listeners;

import android.app.Application;

import com.lordero.taskease.R;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportingInteractionMode;
import org.acra.a.a;

@a(A = R.string.crash_notif_ticker_text,
B = R.string.crash_notif_title,
C = R.string.crash_toast_text,
j = "",
r = ReportingInteractionMode.TOAST,
s = R.string.crash_dialog_comment_prompt,
u = android.R.drawable.ic_dialog_info,
v = R.string.crash_dialog_ok_toast,
w = R.string.crash_dialog_text,
x = R.string.crash_dialog_title,
y = android.R.drawable.stat_notify_error,
z = R.string.crash_notif_text)
public class TaskeaseApplication extends Application{

	@Override
	public void onCreate() {
		ACRA.init(this);
		ErrorReporter.a().b();
		ErrorReporter.a().a(new CrashReportSender(this));
		super.onCreate();
	}	
	
}
