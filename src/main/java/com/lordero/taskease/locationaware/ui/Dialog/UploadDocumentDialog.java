/*
 * Lets the user pick one document, type a description and remarks, and post them to the server for
 * the reference named by the launching intent. A picked document is first turned into a plain file
 * path in onActivityResult; startUpload then reads the text fields and starts UploadDocumentTask.
 * postDocument builds the multipart request and is static so the time based service can reuse it.
 * The server's answer goes through handleUploadResponse to onUploadFinished, which either
 * broadcasts and closes the screen or shows Retry, and Retry runs startUpload again.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.locationaware.listeners.HttpClientHolder;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.UploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one document, with a description and remarks, to the reference given by the launching
 * intent's "ReferenceID" and "ReferenceType" extras. A finished upload asks the document list to
 * reload through the ACTION_LOAD_FINISH broadcast and closes the screen; a failed one offers
 * Retry.
 */
public class UploadDocumentDialog extends Activity implements UploadCallback {

	static final String UPLOAD_URL = "https://enterprise.workplanner.example/workplanner/WSUploadDocument.do";
	/**
	 * Request code for the document picker; onActivityResult ignores results carrying any other
	 * code.
	 */
	static final int PICK_DOCUMENT = 4410;

	/**
	 * The reference fields start as empty strings, but a launching intent without these extras
	 * sets them to null, which postDocument sends as the text "null".
	 */
	String referenceId = "";
	String referenceType = "";
	String filePath = "";
	String description = "";
	String remarks = "";
	/**
	 * Only the file's name, not its path; handleUploadFailure shows it in the failure toast.
	 */
	String uploadFile = "";
	UploadCallback callback;
	ProgressDialog progressDialog;
	private TextView pathText;
	private EditText descriptionEdit;
	private EditText remarksEdit;
	private Button retryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_document);
		// The upload result is routed through the UploadCallback interface, and here that callback
		// is this same activity.
		callback = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			referenceId = extras.getString("ReferenceID");
			referenceType = extras.getString("ReferenceType");
		}
		pathText = (TextView) findViewById(R.id.docPathTxt);
		descriptionEdit = (EditText) findViewById(R.id.docDescription);
		remarksEdit = (EditText) findViewById(R.id.docRemarks);
		retryButton = (Button) findViewById(R.id.docRetryBtn);
		((Button) findViewById(R.id.docChooseBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				// Any MIME type is accepted; CATEGORY_OPENABLE limits the picker to content that
				// openInputStream can read.
				pick.setType("*/*");
				pick.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(pick, PICK_DOCUMENT);
			}
		});
		((Button) findViewById(R.id.docSubmitBtn)).setOnClickListener(new UploadDocumentSubmitListener(this));
		((Button) findViewById(R.id.docCloseBtn)).setOnClickListener(new UploadDocumentCloseListener(this));
		retryButton.setOnClickListener(new UploadDocumentRetryListener(this));
	}

	/**
	 * A picked document is copied into the cache directory under its own name, so that the upload
	 * reads a plain file whatever kind of Uri the picker answered with.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no Uri, keeps the previous filePath and path text.
		if (requestCode != PICK_DOCUMENT || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		// A file Uri already names a readable file, so its path is used directly and nothing is
		// copied.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		} else {
			// Fallback name used when the provider gives no display name.
			String name = "document";
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
					// getName keeps only the last segment of the display name, so the copy lands
					// directly in the cache directory.
					name = new File(cursor.getString(column)).getName();
				}
				cursor.close();
			}
			// A later pick with the same name overwrites the earlier copy.
			File copy = new File(getCacheDir(), name);
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					OutputStream out = new FileOutputStream(copy);
					try {
						byte[] buffer = new byte[8192];
						int count;
						// Copies in blocks of up to 8192 bytes until read returns -1 at the end of
						// the stream.
						while ((count = in.read(buffer)) > 0) {
							out.write(buffer, 0, count);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				filePath = copy.getPath();
			} catch (Exception e) {
				e.printStackTrace();
				filePath = "";
			}
		}
		pathText.setText(filePath);
	}

	/**
	 * The text fields are read again on every call, so a retry sends whatever the user has edited
	 * since the failure.
	 */
	final void startUpload() {
		description = descriptionEdit.getText().toString();
		remarks = remarksEdit.getText().toString();
		uploadFile = new File(filePath).getName();
		// Retry stays hidden until onUploadFinished(false) shows it again.
		retryButton.setVisibility(View.GONE);
		new UploadDocumentTask(this).execute(new String[] { "" });
	}

	final void retryUpload() {
		startUpload();
	}

	final boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null when there is no Wi-Fi interface, and that case counts as
		// not connected.
		return wifi != null && wifi.isConnected();
	}

	/**
	 * The generation of a TelephonyManager network type: 2 for 2G, 3 for 3G, 4 for LTE, 5 for NR,
	 * 0 when unknown.
	 */
	static int convertNetworkType(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 3;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		case TelephonyManager.NETWORK_TYPE_NR:
			return 5;
		// Any type not listed, such as NETWORK_TYPE_UNKNOWN, maps to 0.
		default:
			return 0;
		}
	}

	final void showSlowNetworkAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("The network is slow, so the upload may take a while. Upload now?");
		// Upload goes through UploadDocumentConfirmListener, and Not now goes through
		// UploadDocumentDismissListener.
		builder.setPositiveButton("Upload", new UploadDocumentConfirmListener(this));
		builder.setNegativeButton("Not now", new UploadDocumentDismissListener(this));
		builder.create().show();
	}

	/**
	 * Posts the file with the reference, description and remarks. Returns the server's answer, or
	 * null when the server does not answer 200.
	 */
	final String uploadDocument(String path, String description, String remarks) throws Exception {
		// The login comes from the same preferences file as the service's, so both callers send
		// the same headers.
		return postDocument(getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE), referenceId,
				referenceType, description, remarks, new File(path));
	}

	/**
	 * Posts a file to its reference with a description and remarks, under the user's login from the
	 * preferences; the time based service sends documents shared into the app this way too.
	 * Returns the server's answer, or null when the server does not answer 200.
	 */
	public static String postDocument(SharedPreferences prefs, String referenceId, String referenceType,
			String description, String remarks, File file) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		// String.valueOf turns a null argument into the text "null", so each part is always
		// present.
		entity.addPart("ReferenceID", new StringBody(String.valueOf(referenceId)));
		entity.addPart("ReferenceType", new StringBody(String.valueOf(referenceType)));
		entity.addPart("Description", new StringBody(String.valueOf(description)));
		entity.addPart("Remarks", new StringBody(String.valueOf(remarks)));
		entity.addPart("fileData", new FileBody(file));
		HttpPost post = new HttpPost(UPLOAD_URL);
		// Missing preferences send an empty email and an empty password, and "0" as the IMEI.
		post.addHeader("eMail", prefs.getString("User EmailId", ""));
		post.addHeader("password", prefs.getString("User Password", ""));
		post.addHeader("mobileIMEINumber", prefs.getString("Device Imei", "0"));
		post.setEntity(entity);
		// Each call makes a new client; the finally block shuts its connections down even when
		// execute or reading the body throws.
		HttpClient httpClient = HttpClientHolder.createHttpClient();
		try {
			HttpResponse response = httpClient.execute(post);
			// The body is read before the status is checked, so the entity is consumed either way;
			// for example, a 500 answer is read and then dropped, and the method returns null.
			String body = EntityUtils.toString(response.getEntity());
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/** The server answers {"success": ..., "message": ...}; a refused upload offers Retry. */
	final void handleUploadResponse(String response) {
		boolean uploaded = false;
		try {
			// Malformed text or a missing "success" key throws JSONException, which leaves
			// uploaded false and takes the failure path.
			uploaded = new JSONObject(response).getBoolean("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!uploaded) {
			// The failure toast is shown before the callback so that the Retry button appears as
			// the progress dialog closes.
			handleUploadFailure(uploadFile);
			callback.onUploadFinished(false);
			return;
		}
		progressDialog.dismiss();
		Toast.makeText(getApplicationContext(), "Document uploaded successfully", Toast.LENGTH_SHORT).show();
		callback.onUploadFinished(true);
	}

	final void handleUploadFailure(String fileName) {
		progressDialog.dismiss();
		Toast.makeText(getApplicationContext(), "Unable to upload " + fileName + ". Please try again.", Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onUploadFinished(boolean uploaded) {
		if (uploaded) {
			// The broadcast carries the reference id of the document just uploaded.
			sendBroadcast(new Intent("com.lordero.taskease.locationaware.e.ACTION_LOAD_FINISH").putExtra("ReferenceID",
					referenceId));
			finish();
		} else {
			// On failure the screen stays open with its fields kept, and Retry sends the upload
			// again through startUpload.
			retryButton.setVisibility(View.VISIBLE);
		}
	}
}
