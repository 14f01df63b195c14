/*
 * Sends crash reports collected by ACRA to a web service, or queues them locally when there is no
 * network. send builds a text body from the stored user email, the device id, the current date and
 * time, and the report itself. With a connection, it wraps that text in JSON and hands it to
 * CrashReportTask. Without one, it stores the text as a Tag row in the resend table.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;

import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;

import java.net.URI;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReportSender implements ReportSender {

	static FileLogger logger;
	private Context context=null;
	private Tag reportData;
	private ResendTable crashStore;

	public CrashReportSender(Context c){
		context = c;
	}

	@Override
	public final void send(CrashReportData report) {
		try{
			// An unset email puts an empty string in the header instead of failing.
			String crashReportContent = "\nThe user "+ context.getSharedPreferences("TODOLAPreferenceFile",0).getString("User EmailId", "")+" faced unhandled exception. And log file is given below.\n";

			crashReportContent = crashReportContent + "  IMEI no:"+AppUtils.getDeviceId(context) + "\t" + "Date: " + AppUtils.getCurrentDateStamp() + " " + AppUtils.getCurrentTimeWithSeconds();

			crashReportContent = crashReportContent+"\n"+report;

			URI uri_login = URI.create("https://enterprise.server.example/tasks/WSErrorFinder.do");

			if(AppUtils.isNetworkConnected(context)){
				JSONObject details = new JSONObject();
				try {
					// Every report is sent with an id of 0.
					details.put("crashReportID", 0);
					details.put("crashReportData", crashReportContent);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				logger = FileLogger.getInstance();
				logger
				.logMessage("Device2Server Page ::: SendRequestForCrashReport - Data Connection\n InputData :"+details.toString());
				new CrashReportTask(this, uri_login, details, context).execute();
			}else{
				if(reportData==null){
					reportData=new Tag();
				}
				// Tag is reused as a container: the name "CR" marks a crash report, color carries
				// the full report text and count starts at 0.
				reportData.name="CR";
				reportData.color = crashReportContent;
				reportData.count=0;

				if(crashStore==null){
					crashStore = new ResendTable();
				}
				// Only a returned id of 1 or more is logged as a successful local save.
				long categoryID = crashStore.insertResend(reportData);
				if(categoryID>=1){
					logger = FileLogger.getInstance();
					logger.logMessage("Crash Report Saved localy because of no internet.");
				}
			}
		}catch(Exception e){
			// Exceptions from building or routing the report are printed and swallowed here, so
			// send does not pass them back to its caller.
			e.printStackTrace();
		}
	}

}
