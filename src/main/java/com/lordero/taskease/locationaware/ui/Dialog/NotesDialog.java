/*
 * A dialog for entering or editing a task's notes, with an optional spinner of short notes drawn
 * from the task's type. onCreate inflates the layout, wires SubmitClickListener and
 * CancelClickListener, then calls loadShortNotes, which decides whether the spinner is shown.
 * SpinnerSelectionListener writes the chosen short-note id into selectedNoteId.
 * SubmitClickListener reads shortNotes, noteEdit, mode and taskId to validate, save and report
 * through the RouteCallback. Because views and shortNotes are only set in onCreate, setNotes,
 * clearNotes and loadShortNotes rely on the dialog having been created first.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.adapters.NoteSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.RouteCallback;

import java.util.ArrayList;

public final class NotesDialog extends Dialog {
	

	private Spinner shortNotesSpinner;
	private LinearLayout shortNotesLayout;
	Context context;
	EditText noteEdit;
	 NoteSpinnerAdapter shortNotesAdapter;
	 /**
	  * Stays 0 while no short notes exist; otherwise the spinner listener overwrites it with the
	  * selected item's id.
	  */
	 int selectedNoteId = 0;
	/**
	 * Null until loadShortNotes runs; SubmitClickListener uses its size to decide whether a
	 * description is mandatory.
	 */
	ArrayList shortNotes;
	SNotesTable noteManager;
	private TextView shortNotesLabel;
	private Button submitButton;
	private Button cancelButton;
	RouteCallback callback;
	private String existingNotes;
	String mode;
	/**
	 * Copied from task.id at construction; setTask does not change it, so setTaskId must be called
	 * separately to target another record.
	 */
	int taskId;
	private TaskRecord task;

	/**
	 * mode "Edit" (case-insensitive) pre-fills notes and makes submit update the stored record;
	 * any other value makes submit report an "Add".
	 */
	public NotesDialog(Context context, String mode, String notes,
			 TaskRecord task,
			RouteCallback cb) {
		super(context);
		this.context = context;
		existingNotes = notes;
		this.callback = cb;
		this.mode = mode;
		this.taskId = task.id;
		this.task = task;
	}

	/**
	 * Moves the cursor to the end of the text, skipping the empty case; needs noteEdit, so it
	 * works only after onCreate.
	 */
	public final void setNotes(String notes) {
		this.noteEdit.setText(notes);

		if (!notes.equalsIgnoreCase("")) {
			this.noteEdit.setSelection(notes.length());
		}
	}

	public final void setMode(String mode) {

		this.mode = mode;
	}

	public final void clearNotes() {

		this.noteEdit.setText("");
	}

	/**
	 * Affects only the task type used by a later loadShortNotes call, not taskId.
	 */
	public final void setTask(TaskRecord task) {

		this.task = task;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);

		this.setContentView(R.layout.notesdialog);
		// The left icon drawable can only be set once FEATURE_LEFT_ICON was requested above.
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.notes);
		this.setTitle("Notes");
		Typeface tf1 = Typeface.createFromAsset(context.getAssets(),
				"Font/TradeGothicLTStd-Bold.otf");
		this.shortNotesSpinner = (Spinner) findViewById(R.id.shortNotesSpinner);
		this.shortNotesLabel = (TextView) findViewById(R.id.shortNotesLbl);
		this.noteEdit = (EditText) findViewById(R.id.notesEditText);
		this.shortNotesLayout = (LinearLayout) findViewById(R.id.shortNotesLayout);
		this.submitButton = (Button) findViewById(R.id.submitBtn);
		this.cancelButton = (Button) findViewById(R.id.cancelBtn);
		this.submitButton.setOnClickListener(new SubmitClickListener(this, (byte) 0));
		this.cancelButton.setOnClickListener(new CancelClickListener(this, (byte) 0));
		shortNotesLabel.setTypeface(tf1);
		noteEdit.setTypeface(tf1);
		submitButton.setTypeface(tf1);
		cancelButton.setTypeface(tf1);
		noteEdit.setHint("Enter Task Notes");
		noteEdit.requestFocus();
		// Runs after all views are found, because it toggles shortNotesLayout and binds the
		// spinner.
		this.loadShortNotes();
		// In Edit mode existingNotes must be non-null, since equalsIgnoreCase is called on it.
		if (this.mode.equalsIgnoreCase("Edit")) {
			this.noteEdit.setText(existingNotes);
			if (!existingNotes.equalsIgnoreCase("")) {
				this.noteEdit.setSelection(existingNotes.length());
			}
		} else {
			this.noteEdit.setHint("Enter Task Notes");
		}
	}

	/**
	 * Fetches the visible short notes for the task's type; an empty list hides the whole
	 * short-note row, while a non-empty one binds the spinner and selects the first entry.
	 */
	public final void loadShortNotes() {
		this.noteManager = new SNotesTable();
		// Creates a new table accessor on each call and replaces shortNotes, so a later call with
		// a different task type refreshes the choices.
		this.shortNotes = this.noteManager.getVisibleSNotesByTaskType(task.taskTypeId);
		if (this.shortNotes.size() == 0) {
			this.shortNotesLayout.setVisibility(View.GONE);
		} else {
			this.shortNotesLayout.setVisibility(View.VISIBLE);
			this.shortNotesAdapter = new NoteSpinnerAdapter(this.context,
					android.R.layout.simple_spinner_item, this.shortNotes);
			this.shortNotesSpinner.setAdapter(this.shortNotesAdapter);
			// Selecting position 0 lets the spinner listener set selectedNoteId to the first
			// item's id once the selection is delivered.
			this.shortNotesSpinner.setSelection(0);
		}
		// Attached even when the layout is hidden; with an empty list no selection arrives, so
		// selectedNoteId keeps its current value.
		this.shortNotesSpinner
				.setOnItemSelectedListener(new SpinnerSelectionListener(
						NotesDialog.this));
	}

	public final void setTaskId(int taskId2) {
		this.taskId = taskId2;
	}

}
