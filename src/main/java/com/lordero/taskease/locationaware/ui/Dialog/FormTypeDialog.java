/*
 * A title-less dialog that lists form types from the supplied list through a TaskFormAdapter, with
 * a search box above the list. FormTypeFilterWatcher passes every edit to the adapter's filter.
 * FormTypeItemClickListener stores the tapped form's id in selectedId, closes the dialog and
 * passes that id to the PanelCallback's setPanelState. The back key instead closes the dialog and
 * calls onPanelClosed.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.adapters.TaskFormAdapter;
import com.lordero.taskease.locationaware.callback.PanelCallback;

import java.util.ArrayList;

public final class FormTypeDialog extends Dialog {
	public FormTypeDialog(Context context, PanelCallback panelCallback,
			ArrayList items) {
		super(context);
		this.context = context;
		this.listener = panelCallback;
		this.items = items;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().setSoftInputMode(3);
		setContentView(R.layout.task_entry_screen_copy);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"Font/HelveticaNeue.ttf");
		titleText = (TextView) findViewById(R.id.notesTitle);
		titleText.setText("Select FormType");
		listView = (ListView) findViewById(R.id.viewList);
		searchFilter = (EditText) findViewById(R.id.searchFilter);
		searchFilter.setVisibility(View.VISIBLE);
		searchFilter.setHint("Enter form type");
		searchFilter.setTypeface(typeface);
		// The watcher is a field set when the dialog is constructed, so it already exists when
		// onCreate registers it here.
		searchFilter.addTextChangedListener(searchWatcher);
		titleText.setTypeface(typeface);
		// The adapter is only created here, so adapter stays null until onCreate runs. Both the
		// watcher and the item listener depend on it.
		adapter = new TaskFormAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean valueChanged;
		// Back key closes the dialog
		if (keyCode == 4) {
			if (isShowing())
				dismiss();
			// This runs even when the dialog was not showing, so the callback is notified on every
			// back press.
			listener.onPanelClosed();
			valueChanged = true;
		} else {
			valueChanged = super.onKeyDown(keyCode, event);
		}
		return valueChanged;
	}

	/**
	 * Written only by FormTypeItemClickListener, just before that listener passes the id on to
	 * setPanelState.
	 */
	int selectedId;
	EditText searchFilter;
	private TextView titleText;
	private TextWatcher searchWatcher = new FormTypeFilterWatcher(this);
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new FormTypeItemClickListener(
			this);

	private ListView listView;
	TaskFormAdapter adapter;
	private Context context;
	PanelCallback listener;
	private ArrayList items;
}
