/*
 * Checks CrashReportSender in both network states. Online, the report goes straight to the
 * server's crashReports, and its text names the user's email from preferences. With no active
 * network the report is kept in ResendTable under type "CR" and nothing is posted. Once the
 * network is back, the kept report is sent, and its row is removed after the server has it.
 */
package com.lordero.taskease.locationaware.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Tag;

import java.util.ArrayList;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TaskServer;

/** The crash reporter: posted to the server when online, kept offline and sent once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {

	@Test
	public void sendsOnlineAndKeepsOfflineUntilTheNetworkIsBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
		TestSupport.prefs().edit().putString("User EmailId", TestSupport.EMAIL).commit();
		CrashReportData report = new CrashReportData();
		report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: meter not found");
		TaskServer server = new TaskServer().start();
		try {
			new CrashReportSender(context).send(report);
			TestSupport.await(() -> !server.store.crashReports.isEmpty());
			String received = server.store.crashReports.get(0);
			assertTrue(received.contains(TestSupport.EMAIL + " faced unhandled exception"));
			assertTrue(received.contains("meter not found"));

			// Clearing the active network sends the next report down the offline path.
			shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
			new CrashReportSender(context).send(report);
			ArrayList<Tag> kept = ResendTable.getTopResendByType("CR");
			assertEquals(1, kept.size());
			assertTrue(kept.get(0).color.contains("meter not found"));
			// Still one report on the server, so the offline send posted nothing.
			assertEquals(1, server.store.crashReports.size());

			// The network is back: the kept report goes up, and its row goes once the server has it.
			TestSupport.reconnect(context);
			TestSupport.await(() -> server.store.crashReports.size() == 2);
			assertTrue(server.store.crashReports.get(1).contains("meter not found"));
			// The row's removal follows the upload, so the table is read only after settle.
			TestSupport.settle();
			assertTrue(ResendTable.getTopResendByType("CR").isEmpty());
		} finally {
			server.stop();
		}
	}
}
