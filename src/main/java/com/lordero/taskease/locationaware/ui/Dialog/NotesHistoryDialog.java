package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.lordero.taskease.locationaware.adapters.NotesAdapter;

import java.util.ArrayList;

/**
 * Read-only list of a task's notes history (Contact rows), shown through NotesAdapter. Call
 * setItems and refresh before show; refresh also works while the dialog is open.
 */
public final class NotesHistoryDialog extends Dialog {

	public NotesHistoryDialog(Context context) {
		super(context);
		this.context = context;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	/**
	 * Builds a fresh adapter over the current items and scrolls to the newest, last, row.
	 */
	public final void refresh() {
		this.adapter = new NotesAdapter(this.context, this.items == null ? new ArrayList() : this.items);
		if (this.listView != null) {
			this.listView.setAdapter(this.adapter);
			this.listView.setSelection(this.adapter.getCount() - 1);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Notes History");
		this.listView = new ListView(this.context);
		setContentView(this.listView);
		if (this.adapter == null) {
			refresh();
		}
		this.listView.setAdapter(this.adapter);
		this.listView.setSelection(this.adapter.getCount() - 1);
	}

	private Context context;
	private ArrayList items;
	private NotesAdapter adapter;
	private ListView listView;
}
