/*
 * Builds the document list adapter in the background and attaches it to the activity's list view
 * on the main thread, or shows "No items" when there are no documents. The adapter is stored on
 * activity.documentAdapter from the worker thread before onPostExecute sets it on listView.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

final class DocumentListLoadTask extends AsyncTask {

	 final DocumentListAcitivty activity;

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		DocumentListAdapter adapter = null;
		if (activity.documents.size() != 0) {
			activity.documentAdapter = new DocumentListAdapter(activity.getApplicationContext(), activity.documents);
			adapter=activity.documentAdapter;
		}
		return adapter;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		DocumentListAdapter adapter = null;
		try {
			adapter=(DocumentListAdapter)obj;
			if (adapter != null)
				activity.listView.setAdapter(adapter);
			else
				Toast.makeText(activity.getApplicationContext(), "No items", Toast.LENGTH_SHORT).show();
		} catch (Exception exception) {
			exception.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "Error in document format", Toast.LENGTH_SHORT).show();
		}
	}

	private DocumentListLoadTask(DocumentListAcitivty listAcitivty) {
		activity=listAcitivty;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one so that code
	 * in the package can create the task.
	 */
	DocumentListLoadTask(DocumentListAcitivty documentlistacitivty, byte unused) {
		this(documentlistacitivty);
	}
}
