/*
 * A title-less confirmation dialog that shows a notes prompt and a single yes button, all drawn in
 * one bold font loaded from the app's assets. Pressing yes goes through
 * ConfirmStartNotesYesListener, which dismisses the dialog and then calls onPanelOpened on the
 * PanelCallback kept in callback.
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

public final class ConfirmStartNotesDialog extends Dialog {

	public ConfirmStartNotesDialog(Context context, PanelCallback panelCallback) {
		super(context);
		this.context = context;
		this.callback = panelCallback;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.confirm_start_notes);
		// The font file is read from assets on every onCreate, and the same Typeface is then set
		// on the title, the notes text and the button.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"Font/TradeGothicLTStd-Bold.otf");
		titleText = (TextView) findViewById(R.id.notesTitle);
		notesText = (TextView) findViewById(R.id.notesEditText);
		yesButton = (Button) findViewById(R.id.yesBtn);
		yesButton.setOnClickListener(new ConfirmStartNotesYesListener(this));
		titleText.setTypeface(typeface);
		notesText.setTypeface(typeface);
		yesButton.setTypeface(typeface);
	}

	private TextView titleText;
	private TextView notesText;
	private Button yesButton;
	private Context context;
	/**
	 * Package-visible so that the yes listener can reach the callback after it dismisses the
	 * dialog.
	 */
	PanelCallback callback;
}
