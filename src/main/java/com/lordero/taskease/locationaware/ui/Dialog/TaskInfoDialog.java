/*
 * A dialog that joins up to three texts supplied by the caller into one block, with a single OK
 * button below. Its context must implement ClearableCallback. Pressing OK runs TaskInfoOkListener,
 * which resets the stored task counters, dismisses the dialog and then calls the host's onCleared.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.ClearableCallback;

public final class TaskInfoDialog extends Dialog {

	public TaskInfoDialog(Context context, String primaryText,
			String secondaryText, String extraText) {
		super(context);
		this.context = context;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.extraText = extraText;
		// Throws ClassCastException when the dialog is constructed if the context does not
		// implement ClearableCallback.
		this.host = (ClearableCallback) context;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.task_info_dialog);

		submitButton = (Button) findViewById(R.id.submitBtn);
		submitButton.setOnClickListener(submitListener);

		TextView headerText = (TextView) findViewById(R.id.headerText);
		TextView infoText = (TextView) findViewById(R.id.infoTxt);

		Typeface	typeface = Typeface.createFromAsset(context.getAssets(),
				"Font/HelveticaLT.ttf");

		headerText.setTypeface(typeface);
		infoText.setTypeface(typeface);

		// Separate the non-empty parts with a blank line
		if (!primaryText.equalsIgnoreCase(""))
			primaryText = primaryText + "\n\n";
		if (!secondaryText.equalsIgnoreCase(""))
			secondaryText = secondaryText + "\n\n";

		// A null extraText would be concatenated as the word "null".
		String infoTxt = primaryText + secondaryText + extraText;
		infoText.setText(infoTxt);
	}

	private String primaryText;
	private String secondaryText;
	private String extraText;
	private Button submitButton;
	private View.OnClickListener submitListener = new TaskInfoOkListener(this);
	Context context;
	ClearableCallback host;
}
