/*
 * Robolectric tests of forms: FormActivity builds its inputs from the form type and fields that a
 * TaskServer sends through D2SAsyncTasks' configuration sync. It saves the entered values as JSON
 * through FormItemDao, and the save is then sent to the server. The static helpers are shared
 * steps. receiveFormType and receiveConfiguration seed and fetch the configuration, receiveForms
 * fetches forms and field builds one field record. assignNewForm and openFormsList drive the
 * assign flow through FormsList and TestToDoList, and pickPlace fills one end of a route through
 * GetAddressFromMap. Each test gets a fresh database and server. tearDown stops the server and
 * resets the static AppState.formAssignMode so it can't leak into the next test.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.constants.AppState;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** Forms: a form type the server sent, filled in on the device, saved and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.openDatabase();
		server = TestSupport.serverWithUser();
	}

	@After
	public void tearDown() {
		server.stop();
		// formAssignMode is static, so a test that stops mid-assign would otherwise leave it set
		// for the next test.
		AppState.formAssignMode = false;
	}

	/** Task type 2 and the form type 9 with its fields, as the server's configuration sends them. */
	static void receiveFormType(TaskServer server) throws Exception {
		// Task type 2, "Meter", which the formtasktype record below links to form type 9 through
		// ReferenceID 2.
		server.store.addConfig("tasktype", new JSONObject().put("TaskTypeID", 2).put("TypeName", "Meter")
				.put("ReturnFormName", "").put("JobTypeID", "1").put("LastUpdatedValue", "4").put("SpecialColumnName", "")
				.put("TaskDescription", "1").put("DueDetails", "1").put("RemindDetails", "1").put("LocationDetails", "1")
				.put("activeFlag", 1));
		server.store.addConfig("formtype", new JSONObject().put("FormTypeID", 9).put("FormName", "Meter reading")
				.put("Desc", "Reading").put("LastUpdatedValue", "2").put("activeFlag", 1));
		server.store.addConfig("formtasktype", new JSONObject().put("FormTaskTypeID", 1).put("FormTypeID", 9)
				.put("ReferenceID", 2).put("LastUpdatedValue", "2"));
		// Reading is the mandatory field, which is why an empty reading stops the first save.
		server.store.addConfig("formfield", field(31, "Reading", "Number", 1).put("Mandatory", "1"));
		server.store.addConfig("formfield", field(32, "Remarks", "Text", 2));
		// The Option field's values map codes to labels: the spinner shows "Water", and choosing
		// it saves "W".
		server.store.addConfig("formfield", field(33, "Meter type", "Option", 3).put("DefaultValues", "{\"G\":\"Gas\",\"W\":\"Water\"}"));
		// The Choice field's comma list becomes one checkbox per entry, sorted, and the checked
		// ones are saved joined in that order.
		server.store.addConfig("formfield", field(34, "Checks", "Choice", 4).put("DefaultValues", "Seal,Display,Pipes"));
		server.store.addConfig("formfield", field(35, "Read on", "Date", 5));
		// The configuration only reaches the app's database once the sync has fetched it.
		receiveConfiguration();
	}

	/** The configuration the server holds, as the app's sync fetches it. */
	static void receiveConfiguration() throws Exception {
		// A one-element array lets the anonymous callback set a flag that the await below reads.
		final boolean[] done = new boolean[1];
		// Every LUV value is 0, below each LastUpdatedValue sent above, so each configured record
		// is newer than the request.
		new D2SAsyncTasks(RuntimeEnvironment.getApplication(), URI.create("http://portal.example/service/WSCustomReadSync.do"),
				new JSONObject().put("TaskTypeLUV", 0).put("FormTypeLUV", 0).put("FormFieldLUV", 0)
						.put("FormTaskTypeLUV", 0)).syncShortNotesFromServer(new PanelCallback() {
							// The sync reports that it is done through onPanelOpened, and the
							// other callbacks go unused here.
							public void onPanelOpened() {
								done[0] = true;
							}

							public void onPanelClosed() {
							}

							public void setPanelVisible(boolean visible) {
							}

							public void setPanelState(int state) {
							}
						});
		await(() -> done[0]);
	}

	/** The forms the server holds for the user, as the dashboard fetches them. */
	static void receiveForms() throws Exception {
		final boolean[] received = new boolean[1];
		new D2SAsyncTasks(RuntimeEnvironment.getApplication(), URI.create("http://portal.example/service/WSReadForm.do"),
				new JSONObject()).updateFormFromServer(new FlagCallback() {
					public void onVisibilityChanged(boolean synced) {
						// synced turns true once the forms have been stored locally, which ends
						// the wait.
						received[0] = synced;
					}

					public void onEnabledChanged(boolean enabled) {
					}
				});
		await(() -> received[0]);
	}

	/**
	 * Each field belongs to form type 9, and DisplaySequence orders the inputs. The tests reach
	 * sequences 1, 2, 3 and 5 at inputIdBase plus 0, 1, 2 and 4, while the Choice field's boxes
	 * take ids from 6000.
	 */
	static JSONObject field(int id, String name, String type, int sequence) throws Exception {
		return new JSONObject().put("FormFieldID", id).put("FieldName", name).put("EntryType", type)
				.put("FormTypeID", "9").put("LastUpdatedValue", "3").put("DefaultValues", "").put("DisplayName", name)
				.put("CharLimit", "20").put("IsGrouping", 0).put("DisplaySequence", String.valueOf(sequence))
				.put("activeFlag", 1);
	}

	@Test
	public void fillsSavesAndSendsAForm() throws Exception {
		receiveFormType(server);
		// The form is attached to this server task: its id goes in as backendDBId and comes back
		// as the saved taskId.
		Store.Task task = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class);
		intent.putExtra("locID", 5);
		intent.putExtra("taskType", 2);
		intent.putExtra("backendDBId", String.valueOf(task.id));
		intent.putExtra("EntryStatus", "Add");
		FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
		// The header is the form type's name followed by " Entry".
		assertEquals("Meter reading Entry", ((TextView) form.findViewById(R.id.headerText)).getText().toString());
		// The reading is mandatory: an empty one stops the save.
		form.findViewById(R.id.ok_button).performClick();
		assertEquals("Reading is not allowed empty", ShadowToast.getTextOfLatestToast());
		// The failed check stops the save before anything is stored.
		assertEquals(0, FormItemDao.getAllFormItems().size());
		((EditText) form.findViewById(form.inputIdBase)).setText("4711");
		((EditText) form.findViewById(form.inputIdBase + 1)).setText("Seal intact");
		((Spinner) form.findViewById(form.inputIdBase + 2)).setSelection(1);
		// The boxes are in sorted order: Display, Pipes, Seal.
		((CheckBox) form.findViewById(6000)).setChecked(true);
		((CheckBox) form.findViewById(6002)).setChecked(true);
		// The date input is a button that opens a DatePickerDialog. updateDate's month is
		// zero-based, so (2030, 5, 15) means 15 June 2030 and is saved as "20300615".
		form.findViewById(form.inputIdBase + 4).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2030, 5, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		form.findViewById(R.id.ok_button).performClick();

		ArrayList forms = FormItemDao.getAllFormItems();
		assertEquals(1, forms.size());
		final Location2 saved = (Location2) forms.get(0);
		JSONObject values = new JSONObject(saved.formData);
		assertEquals("4711", values.getString("Reading"));
		assertEquals("W", values.getString("Meter type"));
		assertEquals("Display,Seal", values.getString("Checks"));
		// Dates are saved as year, month and day digits: 2030, 06 and 15.
		assertEquals("20300615", values.getString("Read on"));
		assertEquals(task.id, saved.taskId);
		// syncStatus turns 1 once the server has accepted the form, which happens in the
		// background.
		await(() -> FormItemDao.getFormItemById(saved.formItemId).syncStatus == 1);
		Store.Form sent = server.store.forms().get(0);
		assertEquals("Seal intact", new JSONObject(sent.fields.getString("FormData")).getString("Remarks"));
		// The id the server gave the form is kept locally, so later edits go to the same server
		// form.
		assertEquals(sent.id, FormItemDao.getFormItemById(saved.formItemId).formBackendId);
		assertTrue(form.isFinishing());
	}

	@Test
	public void editsAFormTheServerSent() throws Exception {
		receiveFormType(server);
		Store.Task task = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));
		// A server-side form already filled in and tied to the task, in the same JSON shape the
		// app saves.
		Store.Form remote = server.store.addForm(EMAIL, new JSONObject().put("FormTypeID", 9).put("TaskID", task.id)
				.put("FormData", "{\"Reading\":\"1042\",\"Remarks\":\"Dusty\",\"Meter type\":\"W\",\"Checks\":\"Seal\","
						+ "\"Read on\":\"20300615\"}").put("Date", "15-Jun-2030").put("Time", "10:45"));
		// The forms must be fetched into the local database before FormActivity can edit one.
		receiveForms();
		final Location2 stored = (Location2) FormItemDao.getAllFormItems().get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class);
		// In Edit mode, FormActivity loads the stored form named by SelectedFormId instead of
		// starting empty.
		intent.putExtra("taskType", stored.taskTypeId).putExtra("formType", 9).putExtra("SelectedFormId", stored.formItemId)
				.putExtra("EntryStatus", "Edit");
		FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
		EditText reading = (EditText) form.findViewById(form.inputIdBase);
		assertEquals("1042", reading.getText().toString());
		assertEquals("Dusty", ((EditText) form.findViewById(form.inputIdBase + 1)).getText().toString());
		// The stored code "W" is shown as its label "Water".
		assertEquals("Water", ((Spinner) form.findViewById(form.inputIdBase + 2)).getSelectedItem().toString());
		// With the boxes sorted as Display, Pipes and Seal, the stored "Seal" checks id 6002 and
		// leaves 6000 unchecked.
		assertTrue(((CheckBox) form.findViewById(6002)).isChecked());
		assertFalse(((CheckBox) form.findViewById(6000)).isChecked());
		// The stored "20300615" is shown on the date button as day-month-year.
		assertEquals("15-06-2030", ((Button) form.findViewById(form.inputIdBase + 4)).getText().toString());
		reading.setText("1107");
		form.findViewById(R.id.ok_button).performClick();

		// The edit updates the existing server form, which the unchanged count of one confirms.
		await(() -> remote.fields.optString("FormData").contains("1107"));
		assertEquals(1, server.store.forms().size());
		Location2 updated = FormItemDao.getFormItemById(stored.formItemId);
		JSONObject values = new JSONObject(updated.formData);
		assertEquals("1107", values.getString("Reading"));
		assertEquals("W", values.getString("Meter type"));
		assertEquals("Seal", values.getString("Checks"));
		assertEquals("20300615", values.getString("Read on"));
		assertTrue(form.isFinishing());
	}

	/** Opens a new form from the forms list's add button, saves it with no task and answers "assign it?". */
	static TestToDoList assignNewForm(FormsList forms) throws Exception {
		// The forms list's add button opens a new FormActivity. Filling only the mandatory Reading
		// is enough to save.
		forms.findViewById(R.id.center_add).performClick();
		FormActivity form = Robolectric.buildActivity(FormActivity.class, shadowOf(forms).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(form.inputIdBase)).setText("4711");
		form.findViewById(R.id.ok_button).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure, you want to assign this form to any task?",
				((TextView) ask.findViewById(R.id.infoTxt)).getText().toString());
		// Answering yes finishes the form and opens the task list for picking a task.
		ask.findViewById(R.id.updateYesBtn).performClick();
		assertTrue(form.isFinishing());
		Intent list = shadowOf(form).getNextStartedActivity();
		assertEquals(TestToDoList.class.getName(), list.getComponent().getClassName());
		TestToDoList tasks = Robolectric.buildActivity(TestToDoList.class, list).setup().get();
		// Lets the task list load its rows before the caller selects one.
		ShadowLooper.idleMainLooper();
		return tasks;
	}

	static FormsList openFormsList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormsList.class);
		intent.putExtra("Action Status", 1).putExtra("Filter Type", 6);
		return Robolectric.buildActivity(FormsList.class, intent).setup().get();
	}

	@Test
	public void assignsAFormWithoutATaskToOne() throws Exception {
		receiveFormType(server);
		TaskRecord meter = TestSupport.task("Meter", TestSupport.day(0));
		meter.taskTypeId = 2;
		int taskId = (int) LocationDao.insertTask(meter);
		FormsList forms = openFormsList();
		TestToDoList tasks = assignNewForm(forms);
		Location2 saved = (Location2) FormItemDao.getAllFormItems().get(0);
		// A new form stays unassigned until a task is confirmed for it.
		assertEquals(0, saved.assigned);

		// Picking a task asks for confirmation before the form is linked to it.
		TestToDoListTest.select(tasks, taskId);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure, you want to add form for this task?",
				((TextView) confirm.findViewById(R.id.infoTxt)).getText().toString());
		confirm.findViewById(R.id.updateYesBtn).performClick();
		ShadowLooper.idleMainLooper();

		// After yes, the task list closes and assign mode ends. The form records the task's type
		// and local id, and one reference row links the pair.
		assertTrue(tasks.isFinishing());
		assertFalse(AppState.formAssignMode);
		Location2 linked = FormItemDao.getFormItemById(saved.formItemId);
		assertEquals(1, linked.assigned);
		assertEquals(2, linked.taskTypeId);
		assertEquals(taskId, linked.locTaskId);
		assertEquals(1, FormTaskReferenceDao.countByTaskLocId(taskId));
		assertEquals(1, FormTaskReferenceDao.countByFormLocId(saved.formItemId));
		ExpandableListView shown = (ExpandableListView) forms.findViewById(R.id.testtodoList);
		assertEquals(View.VISIBLE, shown.getVisibility());
		// The link is only recorded locally, so nothing is sent to the server.
		assertEquals(0, server.store.forms().size());

		// A second new form, for another of the phone's own tasks, is linked to it too.
		TaskRecord pump = TestSupport.task("Pump", TestSupport.day(0));
		pump.taskTypeId = 2;
		int pumpId = (int) LocationDao.insertTask(pump);
		// The same FormsList is reused, so the second flow starts from the state the first one
		// left behind.
		tasks = assignNewForm(forms);
		TestToDoListTest.select(tasks, pumpId);
		ShadowDialog.getLatestDialog().findViewById(R.id.updateYesBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, FormTaskReferenceDao.countByTaskLocId(pumpId));
		// Linking the second form leaves the first task's link untouched.
		assertEquals(1, FormTaskReferenceDao.countByTaskLocId(taskId));
	}

	@Test
	public void leavesTheFormUnassignedWhenNoTaskIsPicked() throws Exception {
		receiveFormType(server);
		TaskRecord meter = TestSupport.task("Meter", TestSupport.day(0));
		meter.taskTypeId = 2;
		int taskId = (int) LocationDao.insertTask(meter);
		FormsList forms = openFormsList();
		// "Never mind" on the task's confirmation: no link, and the list leaves assign mode.
		TestToDoList tasks = assignNewForm(forms);
		TestToDoListTest.select(tasks, taskId);
		// "No" on the confirmation ends assign mode but keeps the task list open, and no link is
		// made.
		ShadowDialog.getLatestDialog().findViewById(R.id.updateNoBtn).performClick();
		assertFalse(AppState.formAssignMode);
		assertFalse(tasks.isFinishing());
		assertEquals(0, FormTaskReferenceDao.countByTaskLocId(taskId));

		// No task to pick: "No Need" closes the list and the form stays unassigned.
		LocationDao.deleteLocation(taskId);
		tasks = assignNewForm(forms);
		Dialog none = ShadowDialog.getLatestDialog();
		assertEquals("No task's to assign this form! Are you sure,you want to create task and assign this form ?",
				((TextView) none.findViewById(R.id.infoTxt)).getText().toString());
		none.findViewById(R.id.updateNoBtn).performClick();
		ShadowLooper.idleMainLooper();
		// Declining closes the list with a toast, and the form saved last, FormsList.selectedForm,
		// stays unassigned.
		assertEquals("No task's to assign this form.pls try again later.", ShadowToast.getTextOfLatestToast());
		assertTrue(tasks.isFinishing());
		assertFalse(AppState.formAssignMode);
		assertEquals(0, FormItemDao.getFormItemById(FormsList.selectedForm.formItemId).assigned);
		assertEquals(0, FormTaskReferenceDao.countByFormLocId(FormsList.selectedForm.formItemId));
	}

	/** Picks a place "By Address" on GetAddressFromMap, as the route field's From and To do. */
	static void pickPlace(FormActivity form, View field, String place) throws Exception {
		field.performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(2);
		// The map screen was started for a result, and the shadow gives back the intent it was
		// started with.
		Intent mapIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		GetAddressFromMap map = Robolectric.buildActivity(GetAddressFromMap.class, mapIntent).setup().get();
		((EditText) map.findViewById(R.id.addrtex)).setText(place);
		map.findViewById(R.id.addr_ok).performClick();
		// The address lookup runs in the background and shows its matches in a new list dialog, so
		// the test waits until a dialog other than the first one, with a list, appears.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != choice
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		map.findViewById(R.id.ok_button).performClick();
		// Robolectric doesn't pass results between activities built separately, so the map's
		// result intent is handed to the form by hand.
		shadowOf(form).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
	}

	@Test
	public void drawsAndSavesARouteField() throws Exception {
		// A form type with no task type, which is why the form below opens with taskType 0.
		server.store.addConfig("formtype", new JSONObject().put("FormTypeID", 9).put("FormName", "Trip")
				.put("Desc", "").put("LastUpdatedValue", "2").put("activeFlag", 1));
		// A single route field; its inputs live inside one view reached at inputIdBase.
		server.store.addConfig("formfield", field(36, "Trip", "Route Map Text", 1));
		receiveConfiguration();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class);
		intent.putExtra("locID", 5).putExtra("taskType", 0).putExtra("EntryStatus", "Add");
		FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
		View route = form.findViewById(form.inputIdBase);
		pickPlace(form, route.findViewById(R.id.fromText), "Trafalgar Square");
		pickPlace(form, route.findViewById(R.id.toText), "British Museum");
		// Picking the destination fills its latitude into the route view.
		assertEquals("51.5194", ((TextView) route.findViewById(R.id.t_Lat)).getText().toString());

		// The route is fetched in the background, so the test waits until the route text appears.
		route.findViewById(R.id.showBtn).performClick();
		EditText text = (EditText) route.findViewById(R.id.showRouteText);
		await(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().startsWith("Start's from :Trafalgar Square"));
		form.findViewById(R.id.ok_button).performClick();

		Location2 stored = (Location2) FormItemDao.getAllFormItems().get(0);
		await(() -> FormItemDao.getFormItemById(stored.formItemId).syncStatus == 1);
		// The route field is saved as a nested object under its field name. RMT holds the shown
		// route text and WAYPOINTS holds the text view's tag.
		JSONObject saved = new JSONObject(stored.formData).getJSONObject("Trip");
		assertEquals("Trafalgar Square, London WC2N 5DN, UK", saved.getString("FA"));
		assertEquals("51.5194", saved.getString("TA_LAT"));
		assertEquals(text.getText().toString(), saved.getString("RMT"));
		assertEquals(text.getTag(), saved.getString("WAYPOINTS"));
	}
}
