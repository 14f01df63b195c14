/*
 * A yes/no dialog that shows prompt text supplied by the caller. Both of its buttons dismiss it
 * and set the PanelCallback's panel visibility to the answer. They then report the answer to the
 * hosting context through StartChoiceListener.onChoice. The choice code sent with the answer
 * depends on whether the text contains "start".
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.PanelCallback;

public final class NotesStartDialog2 extends Dialog {

	public NotesStartDialog2(Context context, PanelCallback panelCallback,
			String text) {
		super(context);
		this.context = context;
		this.callback = panelCallback;
		this.text = text;
		// The context must implement StartChoiceListener; if it does not, this cast throws
		// ClassCastException when the dialog is constructed.
		listener = (StartChoiceListener) context;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.notes_start_dialog);
		typeface = Typeface.createFromAsset(context.getAssets(),
				"Font/HelveticaLT.ttf");
		titleText = (TextView) findViewById(R.id.notesTitle);
		notesText = (TextView) findViewById(R.id.notesEditText);

		notesText.setText(text);
		submitButton = (Button) findViewById(R.id.submitBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		submitButton.setOnClickListener(new NotesStartConfirmListener2(this));
		cancelButton.setOnClickListener(new NotesStartCancelListener(this));

		titleText.setTypeface(typeface);
		notesText.setTypeface(typeface);
		submitButton.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
	}

	/**
	 * This can be called before or after onCreate. The text field is always updated, but the view
	 * is only updated once it exists. The button listeners read text when they are clicked, so a
	 * new value also changes which choice code is reported.
	 */
	public final void setNotesText(String value) {
		this.text = value;
		if (notesText != null)
			notesText.setText(text);
	}

	Typeface typeface;
	PanelCallback callback;
	private TextView titleText;
	private TextView notesText;
	private Button submitButton;
	private Button cancelButton;
	String text;
	private Context context;
	StartChoiceListener listener;
}
