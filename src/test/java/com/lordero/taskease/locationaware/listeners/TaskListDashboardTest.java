package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.usersecurity.EncryptDecrypt;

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

	private static final String EMAIL = "field@taskease.example";
	private TaskServer server;

	@Before
	public void loggedIn() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).edit()
				.putBoolean("Login Status", true).putString("User EmailId", EMAIL)
				.putString("User Password", EncryptDecrypt.HashingMD5("secret")).commit();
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
		shadowOf(network).setActiveNetworkInfo(null);
		return open();
	}

	private static String dueDate(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(c.getTime());
	}

	private static String text(TaskListDashboard dashboard, int id) {
		return ((TextView) dashboard.findViewById(id)).getText().toString();
	}

	@Test
	public void countsTheTasksFromTheServerAndOpensTheDueList() throws Exception {
		server = new TaskServer().start();
		server.store.addUser(EMAIL, EncryptDecrypt.HashingMD5("secret"));
		server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "today").put("dueDate", dueDate(0)).put("dueTime", "10:30"));
		server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "late").put("dueDate", dueDate(-2)).put("dueTime", "10:30"));
		server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "soon").put("dueDate", dueDate(3)).put("dueTime", "10:30"));
		server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "later").put("dueDate", dueDate(9)).put("dueTime", "10:30"));
		final TaskListDashboard dashboard = open();

		await(() -> "4".equals(text(dashboard, R.id.allTasksCount)));
		assertTrue(dashboard.findViewById(R.id.dueTasksCount).isShown());
		assertEquals("1", text(dashboard, R.id.dueTasksCount));
		assertEquals("1", text(dashboard, R.id.overdueTasksCount));
		assertEquals("2", text(dashboard, R.id.dueLaterTasksCount));
		assertEquals(EMAIL, text(dashboard, R.id.userText));

		dashboard.findViewById(R.id.dueTasksLayout).performClick();
		Intent list = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(TestToDoList.class.getName(), list.getComponent().getClassName());
		assertEquals(TaskListDashboard.MODE_ACTION, list.getIntExtra("Action Status", 0));
		assertEquals(TaskListDashboard.FILTER_DUE_TODAY, list.getIntExtra("Filter Type", 0));
		TestToDoList l = Robolectric.buildActivity(TestToDoList.class, list).setup().get();
		ShadowLooper.idleMainLooper();
		android.widget.ExpandableListAdapter a = l.taskListView.getExpandableListAdapter();
		System.out.println("LIST " + a.getClass().getSimpleName() + " groups=" + a.getGroupCount());
		for (int g = 0; g < a.getGroupCount(); g++) { System.out.println("G " + a.getGroup(g)); for (int c = 0; c < a.getChildrenCount(g); c++) System.out.println("  C " + ((com.lordero.taskease.data.model.TaskRecord) a.getChild(g, c)).description); }
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyTileOpensNoList() {
		TaskListDashboard dashboard = openOffline();
		assertEquals(View.GONE, dashboard.findViewById(R.id.overdueTasksCountlayout).getVisibility());
		dashboard.findViewById(R.id.overdueTasksLayout).performClick();
		assertEquals("No Tasks to view in Over Due", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void theHistoryOpensTheListOfTheChosenStatusAndDates() {
		TaskListDashboard dashboard = openOffline();
		dashboard.findViewById(R.id.historyButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.historyParentLayout).getVisibility());
		dashboard.findViewById(R.id.lastMonthButton).performClick();
		((Spinner) dashboard.findViewById(R.id.taskStatusSpinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		dashboard.findViewById(R.id.submitButton).performClick();

		Intent list = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(TestToDoList.class.getName(), list.getComponent().getClassName());
		assertEquals(TaskListDashboard.MODE_HISTORY, list.getIntExtra("Action Status", 0));
		assertEquals(TaskListDashboard.FILTER_PENDING, list.getIntExtra("Filter Type", 0));
		assertEquals("Pending Tasks", list.getStringExtra("Filter Task Status"));
		assertEquals(AppUtils.getDateOneMonthAgo(), list.getStringExtra("Filter From Date"));
		assertEquals(AppUtils.getTodayDate(), list.getStringExtra("Filter To Date"));
	}

	@Test
	public void theMenuOpensTheOtherScreens() {
		TaskListDashboard dashboard = openOffline();
		dashboard.findViewById(R.id.popupOptionsBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay2).performClick();
		Intent entry = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(ToDoEntry.class.getName(), entry.getComponent().getClassName());
		assertEquals("Add", entry.getStringExtra("EntryStatus"));
		assertEquals("TaskListDashboard", entry.getStringExtra("FromClass"));

		dashboard.findViewById(R.id.popupOptionsBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay8).performClick();
		assertEquals(ToDoSettings.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}
}
