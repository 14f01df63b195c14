package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.PanelCallback;

/**
 * Asks before a task entry is cleared. Sure dismisses and calls the host's onPanelOpened, which
 * clears the entry; Not now only dismisses. The hosting Context must implement PanelCallback, or
 * the constructor throws ClassCastException.
 */
public final class ClearEntryDialog extends Dialog {

	public ClearEntryDialog(Context context) {
		super(context);
		this.context = context;
		this.host = (PanelCallback) context;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1 is Window.FEATURE_NO_TITLE, requested before setContentView as required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.autoupdateconfirmation);
		((TextView) findViewById(R.id.infoTxt)).setText("Are you sure, you want to clear all the entries?");
		Button yesButton = (Button) findViewById(R.id.updateYesBtn);
		yesButton.setText("Sure");
		yesButton.setOnClickListener(new ConfirmDismissListener(this));
		Button noButton = (Button) findViewById(R.id.updateNoBtn);
		noButton.setText("Not now");
		noButton.setOnClickListener(new DismissClickListener(this));
	}

	Context context;
	PanelCallback host;
}
