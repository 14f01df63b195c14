/*
 * A notes-history dialog that lists a task's past entries and lets the user pick a new status from
 * the short notes of the task's type. The owner fills entries with loadHistory and shows them with
 * refreshHistory. While the dialog is started, a repeating alarm broadcasts an action that
 * HistoryRefreshReceiver turns into a history reload through IndexCallback, and
 * RefreshClickListener does the same on demand. showStatusChoices opens a single-choice list
 * handled by StatusChoiceListener, which reports the pick through RouteCallback and rejects ranks
 * below lastStatus. onStop unregisters the receiver and cancels the alarm registered in onStart.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.adapters.DiscussionAdapter;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class NotesHistoryDialog2 extends Dialog {
	int selectedNoteId = 0;
	ArrayList statusChoices;
	SNotesTable noteManager;
	RouteCallback taskListener;
	IndexCallback historyListener;
	Button sendButton;
	android.widget.Button refreshButton;
	DiscussionAdapter historyAdapter;
	Contact selectedHistory;
	Context context;
	TextView headerText;
	String taskKey;
	/**
	 * Holds the task id (set from task.id) and is what both callbacks receive as the record to
	 * reload or update.
	 */
	int statusId;
	private ListView historyList;
	Typeface boldFont;
	Typeface regularFont;
	String taskTitle;
	EditText notesEdit;
	/**
	 * Kept so StatusChoiceListener can dismiss the choice list after a valid pick.
	 */
	AlertDialog choiceDialog = null;
	private BroadcastReceiver refreshReceiver;
	AlarmManager alarmManager;
	PendingIntent alarmIntent;
	IntentFilter refreshFilter = new IntentFilter(
			"com.lordero.taskease.locationaware.e.NotesHistoryDialog");

	/**
	 * Rank (a short note's year field) of the task's current status, as stored by indexOfStatus; 0
	 * until that runs.
	 */
	int lastStatus = 0;
	TaskRecord task;



	public NotesHistoryDialog2(Context context, String key, TaskRecord task,
                               RouteCallback taskCallback,
                               IndexCallback historyCallback
	) {
		super(context);
		this.context = context;
		this.taskListener = taskCallback;
		this.historyListener = historyCallback;
		this.taskKey = key;
		// getStatusId returns this value to the refresh receiver and refresh button.
		this.statusId = task.id;
		this.task = task;
	}

	public final void setTaskKey(String key) {
		this.taskKey = key;
	}

	public static void reset() {
	}

	public final void setTask(TaskRecord task) {

		this.task = task;

	}

	public final void setStatusId(int statusId) {

		this.statusId = statusId;

	}

	public final int getStatusId() {
		return this.statusId;

	}

	/**
	 * Builds a fresh adapter from Contact rows but does not attach it; refreshHistory or onCreate
	 * binds it to the list.
	 */
	public final void loadHistory(ArrayList history) {
		this.historyAdapter = new DiscussionAdapter(this.context);
		this.historyAdapter.clear();
		Iterator iterator = history.iterator();
		while (iterator.hasNext()) {
			Contact row = (Contact) iterator.next();
			this.historyAdapter.addNote(row);
		}
	}

	/**
	 * Each step is guarded, so calling this before onCreate or before loadHistory only does what
	 * is possible.
	 */
	public final void refreshHistory() {
		if (historyAdapter != null) {
			this.historyAdapter.notifyDataSetChanged();
		}
		if (this.historyList != null) {
			this.historyList.setAdapter(this.historyAdapter);
			// Scrolls to the last entry so the newest note is visible; with 5 rows it selects
			// index 4.
			this.historyList.setSelection(this.historyList.getAdapter()
					.getCount() - 1);
			this.historyList.invalidate();
		}

	}

	/**
	 * Built during construction, before the constructor body runs, and reused as the refresh
	 * button's listener in onCreate.
	 */
	private final View.OnClickListener refreshClickListener = new RefreshClickListener(
			NotesHistoryDialog2.this);

	/**
	 * Lazily creates the table accessor, loads the ordered visible short notes for the task type
	 * and, only if there are any, shows a single-choice list of their titles.
	 */
	public final void showStatusChoices() {
		if (this.noteManager == null) {
			this.noteManager = new SNotesTable();
		}
		this.statusChoices = this.noteManager.getVisibleSNotesByTaskTypeOrdered(task.taskTypeId);
		if (this.statusChoices.size() != 0) {
			ArrayList stringChoices = new ArrayList();
			ListIterator choiceIterator;
			// Parallel to stringChoices and statusChoices, so a tapped position indexes all three
			// lists alike; ids are stored as strings and parsed back in StatusChoiceListener.
			ArrayList noteIds = new ArrayList();
			choiceIterator = this.statusChoices.listIterator();

			// Cleared before each showing so a cancelled list leaves no earlier pick behind.
			this.selectedNoteId = 0;
			Reminder sn;
			while (choiceIterator.hasNext()) {
				sn = (Reminder) choiceIterator.next();
				stringChoices.add(sn.title);
				noteIds.add(String.valueOf(sn.id));
			}
			CharSequence[] items = (CharSequence[]) stringChoices
					.toArray(new CharSequence[stringChoices.size()]);
			AlertDialog.Builder choiceDialogBuilder = new AlertDialog.Builder(
					context);
			TextView title = new TextView(this.context);
			title.setText("Short Note's");
			title.setBackgroundResource(R.drawable.title_barr);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(20);

			choiceDialogBuilder.setCustomTitle(title);

			// -1 means no item is preselected, so every pick arrives as an explicit tap.
			choiceDialogBuilder.setSingleChoiceItems(items, -1,
					new StatusChoiceListener(this, noteIds));
			this.choiceDialog = choiceDialogBuilder.create();
			this.choiceDialog.show();
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, as window features cannot be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		setContentView(R.layout.noteshistorydialog_copy);
		this.boldFont = Typeface.createFromAsset(context.getAssets(),
				"Font/TradeGothicLTStd-Bold.otf");
		this.regularFont = Typeface.createFromAsset(context.getAssets(),
				"Font/HelveticaNeue.ttf");
		this.headerText = (TextView) this
				.findViewById(R.id.headerText);
		this.sendButton = ((Button) findViewById(R.id.sendNotesButton));
		this.refreshButton = ((Button) findViewById(R.id.refreshNotesButton));
		this.historyList = ((ListView) findViewById(R.id.notesHistoryListView));
		this.notesEdit = ((EditText) findViewById(R.id.noteseditText));
		this.sendButton.setOnClickListener(new NoteSaveClickListener(this, (byte) 0));
		this.refreshButton.setOnClickListener(this.refreshClickListener);
		this.headerText.setTypeface(this.boldFont);
		this.notesEdit.setTypeface(this.regularFont);
		this.sendButton.setTypeface(this.regularFont);
		// Reads getAdapter(), so loadHistory must have run before the dialog is first shown.
		this.historyList.setAdapter(this.historyAdapter);
		this.historyList.setSelection(this.historyList.getAdapter().getCount() - 1);
	}

	/**
	 * Finds the position of the task's current short note (task.snotesId) in the given list and
	 * stores that entry's rank in lastStatus. For ids [4, 7, 9] and snotesId 7 it returns 1. When
	 * no id matches or the list holds a non-Reminder, it returns 0 and leaves lastStatus
	 * unchanged.
	 */
	final int indexOfStatus(ArrayList key) {
		try {
			for (int i = 0; i < key.size(); i++) {
				if (((Reminder) key.get(i)).id == task.snotesId) {
					this.lastStatus = ((Reminder) key.get(i)).year;
					return i;
				}

			}

			// 0 is also a valid index, so callers cannot tell "first entry" from "not found".
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	@Override
	protected final void onStop() {
		super.onStop();

		// Null before the first onStart; otherwise the receiver registered there is removed so it
		// stops reloading after the dialog stops.
		if (this.refreshReceiver != null) {
			this.context.unregisterReceiver(this.refreshReceiver);
		}
		if (this.alarmManager != null) {
			this.alarmManager.cancel(this.alarmIntent);
		}
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// A new receiver is created on every start, matching the one-per-stop unregister above.
		this.refreshReceiver = new HistoryRefreshReceiver(NotesHistoryDialog2.this);
		this.context.registerReceiver(this.refreshReceiver,
				new IntentFilter(
						"com.lordero.taskease.locationaware.e.NotesHistoryDialog"));

		this.alarmManager = ((AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE));
		// Repeating broadcast that triggers a periodic history refresh
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context,
				0, new Intent(
						"com.lordero.taskease.locationaware.e.NotesHistoryDialog"),
				0);
		this.alarmIntent = pendingIntent;
		// Type 1 is the RTC clock, so a trigger time of 30000 ms is already past and the first
		// broadcast fires at once, then repeats about every 45 seconds until onStop cancels it.
		this.alarmManager.setRepeating(1, 30000, 45000, pendingIntent);

	}

}
