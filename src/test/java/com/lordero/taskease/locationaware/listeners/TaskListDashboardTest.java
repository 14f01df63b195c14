/*
 * Checks the dashboard's tiles, history form and menu under Robolectric. loggedIn saves a
 * logged-in user before each test, and open builds the dashboard from the same intent the splash
 * uses. openOffline first removes the active network, so the dashboard opens without reaching a
 * server. Tiles show task counts split by due date and open TestToDoList with mode and filter
 * extras. The history form checks its dates before passing them on, and the menu dialog starts the
 * entry and settings screens. Only the first test starts a server, which is why stopServer allows
 * null.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.PASSWORD;
import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TaskServer;

/** The dashboard of due tasks as the login opens it: its counts from the database and what its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class TaskListDashboardTest {

	private TaskServer server;

	@Before
	public void loggedIn() throws Exception {
		TestSupport.prefs().edit().putBoolean("Login Status", true).putString("User EmailId", EMAIL)
				.putString("User Password", PASSWORD).commit();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The dashboard as the login's splash opens it. */
	private static TaskListDashboard open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListDashboard.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(TaskListDashboard.class, intent).setup().get();
	}

	private static TaskListDashboard openOffline() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the dashboard works from local data alone.
		shadowOf(network).setActiveNetworkInfo(null);
		return open();
	}

	/** A day from today, as the server ("dd-MMM-yyyy") or the app ("dd-MM-yyyy") writes it. */
	private static String day(int daysFromToday, String pattern) {
		// Calendar.add rolls over month and year ends, so any offset gives a valid day. Locale.US
		// keeps "MMM" month names in English whatever the device's default locale.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
	}

	private static String text(TaskListDashboard dashboard, int id) {
		return ((TextView) dashboard.findViewById(id)).getText().toString();
	}

	@Test
	public void countsTheTasksFromTheServerAndOpensTheDueList() throws Exception {
		server = TestSupport.serverWithUser();
		server.store.addConfig("tasktype", new JSONObject().put("TaskTypeID", 2).put("TypeName", "Meter")
				.put("ReturnFormName", "").put("JobTypeID", "1").put("LastUpdatedValue", "4")
				.put("SpecialColumnName", "UnKnown").put("TaskDescription", "1").put("DueDetails", "1")
				.put("RemindDetails", "1").put("LocationDetails", "1"));
		// This makes the opening fetch the configuration too, which raises the "App configuration
		// updated" toast awaited below.
		Constants.syncConfigOnLaunch = true; // as on the app's first start
		// Offsets of 0, -2, 3 and 9 days give one task due today, one overdue and two due later:
		// counts of 1, 1 and 2, with 4 in all.
		for (String[] task : new String[][] { { "today", "0" }, { "late", "-2" }, { "soon", "3" }, { "later", "9" } }) {
			server.store.addTask(EMAIL, new JSONObject().put("taskDescription", task[0]).put("TasktypeID", "2")
					.put("dueDate", day(Integer.parseInt(task[1]), "dd-MMM-yyyy")).put("dueTime", "10:30"));
		}
		final TaskListDashboard dashboard = open();

		// Tasks and configuration arrive by separate requests, so both the total and the toast are
		// awaited together.
		await(() -> "4".equals(text(dashboard, R.id.allTasksCount)) && ShadowToast.showedToast("App configuration updated"));
		assertTrue(dashboard.findViewById(R.id.dueTasksCount).isShown());
		assertEquals("1", text(dashboard, R.id.dueTasksCount));
		assertEquals("1", text(dashboard, R.id.overdueTasksCount));
		assertEquals("2", text(dashboard, R.id.dueLaterTasksCount));
		assertEquals(EMAIL, text(dashboard, R.id.userText));

		// The due-today tile must pass both the action mode and the due-today filter to the list.
		dashboard.findViewById(R.id.dueTasksLayout).performClick();
		Intent list = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(TestToDoList.class.getName(), list.getComponent().getClassName());
		assertEquals(TaskListDashboard.MODE_ACTION, list.getIntExtra("Action Status", 0));
		assertEquals(TaskListDashboard.FILTER_DUE_TODAY, list.getIntExtra("Filter Type", 0));

		// The list it opens shows the task due today, of the task type the dashboard fetched.
		TestToDoList due = Robolectric.buildActivity(TestToDoList.class, list).setup().get();
		ExpandableListAdapter shown = ((ExpandableListView) due.findViewById(R.id.testtodoList)).getExpandableListAdapter();
		assertEquals(1, shown.getGroupCount());
		assertEquals(1, shown.getChildrenCount(0));
		assertEquals("today", ((TaskRecord) shown.getChild(0, 0)).description);
	}

	@Test
	public void anEmptyTileOpensNoList() {
		TaskListDashboard dashboard = openOffline();
		// With no overdue tasks, the count is hidden, and the tile shows a toast instead of
		// opening a list.
		assertEquals(View.GONE, dashboard.findViewById(R.id.overdueTasksCountlayout).getVisibility());
		dashboard.findViewById(R.id.overdueTasksLayout).performClick();
		assertEquals("No Tasks to view in Over Due", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	/** Picks a day in the date dialog that the from (or to) date field opens. */
	private static void pick(TaskListDashboard dashboard, int field, int daysFromToday) {
		// The field's click opens the date dialog, read back as the latest dialog; idling the main
		// looper afterwards lets the picker's listener update the text or show its toast before
		// the caller asserts.
		dashboard.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theHistoryOpensTheListOfTheChosenStatusAndDates() {
		TaskListDashboard dashboard = openOffline();
		dashboard.findViewById(R.id.historyButton).performClick();
		// Main-looper work scheduled within the next second runs here, before the spinner's
		// visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dashboard.findViewById(R.id.taskStatusSpinner).isShown());

		// The from date must be in the past: today is refused, while ten days back is accepted and
		// shown through formatInformaticDate.
		pick(dashboard, R.id.fromDateText, 0);
		assertEquals("Cannot set a current or future date", ShadowToast.getTextOfLatestToast());
		pick(dashboard, R.id.fromDateText, -10);
		assertEquals(AppUtils.formatInformaticDate(day(-10, "dd-MM-yyyy")), text(dashboard, R.id.fromDateText));
		// A to date earlier than the from date is refused, so the to date keeps its default, which
		// the extras below show to be today.
		pick(dashboard, R.id.toDateText, -11);
		assertEquals("Cannot set a date Older than Due Date", ShadowToast.getTextOfLatestToast());
		((Spinner) dashboard.findViewById(R.id.taskStatusSpinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		dashboard.findViewById(R.id.submitButton).performClick();

		Intent list = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(TestToDoList.class.getName(), list.getComponent().getClassName());
		assertEquals(TaskListDashboard.MODE_HISTORY, list.getIntExtra("Action Status", 0));
		assertEquals(TaskListDashboard.FILTER_PENDING, list.getIntExtra("Filter Type", 0));
		assertEquals("Pending Tasks", list.getStringExtra("Filter Task Status"));
		// The extras carry the dates as "dd-MM-yyyy", not in the format shown in the fields.
		assertEquals(day(-10, "dd-MM-yyyy"), list.getStringExtra("Filter From Date"));
		assertEquals(day(0, "dd-MM-yyyy"), list.getStringExtra("Filter To Date"));
	}

	@Test
	public void theMenuOpensTheOtherScreens() {
		TaskListDashboard dashboard = openOffline();
		// Each choice is made from a freshly opened menu dialog, read as the latest dialog.
		dashboard.findViewById(R.id.popupOptionsBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay2).performClick();
		Intent entry = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(ToDoEntry.class.getName(), entry.getComponent().getClassName());
		// The entry opens in add mode and is told which screen started it.
		assertEquals("Add", entry.getStringExtra("EntryStatus"));
		assertEquals("TaskListDashboard", entry.getStringExtra("FromClass"));

		dashboard.findViewById(R.id.popupOptionsBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay8).performClick();
		assertEquals(ToDoSettings.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}
}
