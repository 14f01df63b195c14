/*
 * A title-less searchable list of task types, built from the supplied list through a
 * TaskTypeAdapter. Typing in the search box goes through SearchTextWatcher to the adapter's
 * filter. Tapping a row goes through SearchItemClickListener, which stores the chosen id, closes
 * the dialog and reports the id with setPanelState. The back key closes the dialog and calls
 * onPanelClosed instead.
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
import com.lordero.taskease.locationaware.adapters.TaskTypeAdapter;
import com.lordero.taskease.locationaware.callback.PanelCallback;

import java.util.ArrayList;

public final class SearchListDialog extends Dialog {

	public SearchListDialog(Context context, PanelCallback listener,
			ArrayList items) {
		super(context);
		this.context = context;
		this.callback = listener;
		this.items = items;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().setSoftInputMode(3);
		setContentView(R.layout.task_entry_screen_copy);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"Font/HelveticaLT.ttf");

		titleText = (TextView) findViewById(R.id.notesTitle);
		titleText.setTextSize(18F);
		// The title is read only here, so setTitleText must be called before the dialog is first
		// created. A later call does not change the visible title.
		titleText.setText(title);

		listView = (ListView) findViewById(R.id.viewList);
		searchFilter = (EditText) findViewById(R.id.searchFilter);
		searchFilter.setVisibility(View.VISIBLE);
		searchFilter.addTextChangedListener(searchWatcher);
		searchFilter.setTypeface(typeface);
		titleText.setTypeface(typeface);
		// The adapter is only created here, so the watcher and the item listener both depend on
		// onCreate having run.
		adapter = new TaskTypeAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean valueChanged;
		// Back key closes the dialog
		if (keyCode == 4) {
			if (isShowing())
				dismiss();
			// Runs whether or not the dialog was showing, so every back press reaches the
			// callback.
			callback.onPanelClosed();
			valueChanged = true;
		} else {
			valueChanged = super.onKeyDown(keyCode, event);
		}
		return valueChanged;
	}

	/**
	 * Only stores the text; onCreate is what applies it.
	 */
	public final void setTitleText(String text) {
		this.title = text;
	}

	/**
	 * Written only by SearchItemClickListener, just before that listener passes the id on.
	 */
	int selectedId;
	EditText searchFilter;
	TaskTypeAdapter adapter;
	private String title;
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	private TextView titleText;

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
			this);
	private ListView listView;
	private Context context;
	PanelCallback callback;
	private ArrayList items;
}
