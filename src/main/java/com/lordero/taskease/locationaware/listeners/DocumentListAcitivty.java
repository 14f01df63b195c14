/*
 * Lists the documents attached to one reference and lets the user delete them, or download them
 * through downloadDocument. onCreate reads the ReferenceID and ReferenceType extras, then calls
 * fetchDocuments. When online, fetchDocuments posts a request through D2SAsyncTasks and passes
 * this activity as the ToggleCallback. When offline, it calls onTriggered directly, which reloads
 * the list from DownloadDocumentStore and rebinds the adapter. Download results come back through
 * onTriggeredChanged, which closes the download dialog and shows a toast. An offline delete is
 * first queued in ResendTable, and only then is the local copy removed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.locationaware.callback.ToggleCallback;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

public class DocumentListAcitivty extends Activity implements ToggleCallback {
	/**
	 * referenceType is always normalised to "T" or "F" in onCreate; both fields stay null when the
	 * intent has no extras.
	 */
	String referenceId, referenceType;
	ListView listView;
	/**
	 * Raw list of DocumentItem that onTriggered replaces wholesale; context-menu positions index
	 * into it because the adapter is built from this same list.
	 */
	ArrayList documents = new ArrayList();
	ImageView uploadButton;
	private ProgressDialog loadingDialog;
	DocumentListAdapter documentAdapter;
	int selectedDocId, documentCount;
	String selectedDocName;
	/**
	 * Created lazily on the first offline download request and reused afterwards.
	 */
	NotesLocationUpdater offlineLog;
	/**
	 * Overwritten by each fetch or download request; the delete request builds its own local
	 * object instead.
	 */
	private JSONObject requestJson;
	private ProgressDialog downloadDialog;

	/**
	 * Both are created lazily on the first offline delete and then reused, with their fields
	 * overwritten each time.
	 */
	private Tag documentRecord;
	private ResendTable documentStore;

	public AdapterView.OnItemClickListener itemClickListener = new DocumentItemClickListener(
			this);
	
	private View.OnClickListener uploadClickListener = new UploadButtonListener(this);

	/**
	 * Listens for the ACTION_LOAD_FINISH broadcast; it is registered in onResume and unregistered
	 * in onDestroy.
	 */
	public BroadcastReceiver loadFinishReceiver = new TaskLoadReceiver(this);
	/**
	 * Guards against registering the receiver twice when onResume runs repeatedly; it is never
	 * reset to false.
	 */
	private boolean loadFinishReceiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentlist);
		// Shown by downloadDocument and dismissed in onTriggeredChanged once the download result
		// arrives.
		downloadDialog = new ProgressDialog(DocumentListAcitivty.this);
		downloadDialog.setMessage("Downloading Please Wait ...");

		listView = (ListView) findViewById(R.id.MessageList);
		// Needed so that a long press on a row reaches onCreateContextMenu.
		registerForContextMenu(listView);

		uploadButton = (ImageView) findViewById(R.id.docuUpload);
		uploadButton.setOnClickListener(uploadClickListener);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Document Loading...");
		loadingDialog.setIndeterminate(true);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			referenceId = extras.getString("ReferenceID");
			// Any value other than "T", compared case-insensitively, maps to "F"; for example "t"
			// gives "T" and "X" gives "F".
			if (extras.getString("ReferenceType").equalsIgnoreCase("T")) {
				referenceType = "T";
			} else {
				referenceType = "F";
			}
		}

		// Runs after the extras are read, because the request and the local lookup both use
		// referenceId and referenceType.
		fetchDocuments();
		listView.setOnItemClickListener(itemClickListener);
	}

	// end of oncreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loadFinishReceiver);
	}

	// web service-->
	@SuppressWarnings({ "deprecation", "unchecked" })
	final void fetchDocuments() {
		if (AppUtils.isNetworkConnected(getApplicationContext())) { // without
																	// internet
																	// connection
																	// the else
																	// branch
																	// loads the
																	// local list
			DownloadDocumentStore taskStore = new DownloadDocumentStore();

			try {
				final URI uri = URI
						.create("https://enterprise.workplanner.example/workplanner/WSReadDocument.do");
				requestJson = new JSONObject();
				requestJson.put("ReferenceID", referenceId);
				requestJson.put("ReferenceType", referenceType);
				// Sends the largest last-updated value stored locally for this reference and type.
				requestJson.put("LastUpdatedValue", DownloadDocumentStore
						.getMaxLastUpdated(referenceId, referenceType));

				final D2SAsyncTasks backTask = new D2SAsyncTasks(this, uri,
						requestJson);
				backTask.syncDocuments(this);

			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else {
			onTriggered();

		}
	}

	final void downloadDocument(int documentId, String docuName) {

		if (AppUtils.isNetworkConnected(getApplicationContext())) {

			try {
				// The dialog is shown before the request is built and stays up until
				// onTriggeredChanged dismisses it.
				downloadDialog.show();
				final URI uri = URI
						.create("https://enterprise.workplanner.example/workplanner/WSDownloadDocument.do");
				requestJson = new JSONObject();
				requestJson.put("DocumentNameID", (int) documentId);
				requestJson.put("ReferenceType", referenceType);
				final D2SAsyncTasks backTask = new D2SAsyncTasks(this, uri,
						requestJson);
				backTask.syncTaskDetails(this, documentId, docuName,
						referenceId);

			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else {

			// Offline, the request is not retried; it is only logged as a note "offline download
			// req <name>" with code "DS" before the toast is shown.
			if (offlineLog == null) {
				offlineLog = new NotesLocationUpdater(
						DocumentListAcitivty.this);
			}
			offlineLog.setNoteDetails(referenceId, "offline download req "
					+ docuName, "DS");
			offlineLog.saveNote();

			Toast.makeText(
					getApplicationContext(),
					"Sorry!Due to Internet problem,unable to download this file.Please try again later... ",
					Toast.LENGTH_SHORT).show();

		}
	}

	// Shows a message dialog with a single "Yes" button.
	static void showInfoDialog(DocumentListAcitivty activity, String message) {
		// Reuses the confirmation layout but hides the No button, so Yes, handled by
		// InfoDialogYesListener, is the only choice.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		((TextView) dialog.findViewById(R.id.infoTxt)).setText(message);
		final Button yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		yesButton.setText("Yes");
		yesButton.setOnClickListener(new InfoDialogYesListener(activity, dialog));
		final Button noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		noButton.setText("No");
		noButton.setVisibility(View.GONE);
		dialog.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Only unlocked items (lockFlag 0) get a header and a Delete entry; for other rows nothing
		// is added.
		if (((DocumentItem) documents.get(info.position)).lockFlag == 0) {

			final TextView contextMenuHeader = new TextView(
					DocumentListAcitivty.this);
			contextMenuHeader.setText("Are you confirm to delete ?");
			contextMenuHeader.setBackgroundResource(R.drawable.title_barr);
			contextMenuHeader.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			contextMenuHeader.setTextColor(Color.WHITE);
			contextMenuHeader.setTextSize(20f);

			menu.setHeaderView(contextMenuHeader);// Set header of the Context
													// Menu
			menu.add(0, v.getId(), 0, "Delete");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		selectedDocId = (int) ((DocumentItem) documents.get(info.position)).documentId;
		selectedDocName = ((DocumentItem) documents.get(info.position)).documentName;
		// The item's referenceId is used as the second key when deleting by name below.
		int docFormat = (int) ((DocumentItem) documents.get(info.position)).referenceId;

		if (item.getTitle() == "Download") {
			downloadDocument(selectedDocId, selectedDocName);
		}

		else if (item.getTitle() == "Delete") {
			int deleteDocId = selectedDocId;
			String deleteDocName = selectedDocName;
			DownloadDocumentStore dstore = new DownloadDocumentStore();
			
			// An id of 0 skips the server and the resend queue: the document is removed locally by
			// name and referenceId, and the list is reloaded.
			if(deleteDocId!=0){
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				try {
					final URI uri = URI
							.create("https://enterprise.workplanner.example/workplanner/WSDocumentDelete.do");
					final JSONObject requestJson = new JSONObject();
					requestJson.put("documentDeleteArr", deleteDocId);
					requestJson.put("ReferenceType", referenceType);
					D2SAsyncTasks backTask = new D2SAsyncTasks(this, uri,
							requestJson);
					// The request carries the single id in documentDeleteArr together with the
					// reference type.
					backTask.downloadFileFromServer(this, deleteDocId, deleteDocName);
				} catch (final Exception e) {
					e.printStackTrace();
				}

			} else {

				// Offline, the delete is queued as a Tag with name "D" and the id as a string in
				// color (for example id 42 gives "42"). The local document is removed only if the
				// insert returns a positive row id.
				if (documentRecord == null) {
					documentRecord = new Tag();
				}
				documentRecord.name = "D"; // For Delete
				documentRecord.color = String.valueOf(deleteDocId);
				documentRecord.count = 0;
				if (documentStore == null) {
					documentStore = new ResendTable();
				}
				long deleteResId = documentStore
						.insertResend(documentRecord);
				if (deleteResId > 0) {

					dstore.deleteDocumentById(deleteDocId);
					// Because the device is offline here, fetchDocuments falls through to
					// onTriggered and shows the reduced local list.
					fetchDocuments();

				}

			}
			}
			else{
				dstore.deleteDocumentByName(deleteDocName,String.valueOf(docFormat));
				fetchDocuments();
			}
			
		} else {
			// Returning false lets the framework handle any other menu item.
			return false;
		}
		return true;
	}

	@Override
	public final void onTriggered() {

		DownloadDocumentStore documentStore = new DownloadDocumentStore();
		documents = documentStore.getDocumentsByReference(referenceId);
		// An empty result gets one placeholder row, "No Document's" with size "0" and referenceId
		// 0, so the list is never blank.
		if (documents.size() == 0) {
			DocumentItem docum = new DocumentItem();
			docum.documentType = "";
			docum.documentName = "No Document's";
			docum.size = "0";
			docum.documentPath = "";
			docum.updatedDate = "";
			docum.referenceId = 0;

			documents.add(docum);
		}
	
		// The adapter is built off the UI thread, and it is attached only in onPostExecute, which
		// runs on the UI thread.
		new DocumentListLoadTask().execute();
	}

	private class DocumentListLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			documentAdapter = new DocumentListAdapter(DocumentListAcitivty.this, documents);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listView.setAdapter(documentAdapter);
			
			documentAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public final void onTriggeredChanged(boolean status) {
		// The dialog is dismissed before the toast, whichever result arrives.
		downloadDialog.dismiss();
		try {
			if (status == true) {

				Toast.makeText(getApplicationContext(), "Download successfull",
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getApplicationContext(),
						"Download Unsuccessfull", Toast.LENGTH_LONG).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter(
				"com.lordero.taskease.locationaware.e.ACTION_LOAD_FINISH");
		if (!loadFinishReceiverRegistered) {
			// Registration happens once per activity instance, however many times onResume runs.
			registerReceiver(loadFinishReceiver, filter);
			loadFinishReceiverRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
