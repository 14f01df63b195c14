/*
 * Shows a document in a WebView by requesting it straight from the server. onCreate reads the
 * DocumentNameID, docuFormat and docuName extras. It then sets up a zoomable WebView that fits
 * content to the screen width, and clears any earlier content. Only image and text formats trigger
 * a load. That load goes to downloadUrl, with the document id and the stored user details sent as
 * extra HTTP headers. The ToggleCallback methods do nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.lordero.taskease.locationaware.callback.ToggleCallback;

import java.util.HashMap;
import java.util.Map;

public class DocumentViewActivity extends Activity implements ToggleCallback {
	WebView webView;
	int documentId;
	/**
	 * The same endpoint that DocumentListAcitivty uses for downloads.
	 */
	String downloadUrl = "https://enterprise.workplanner.example/workplanner/WSDownloadDocument.do";
	String docuFormat, docuName;
	Map params;
	AlertDialog alertDialog;
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentview);
		alertDialog = new AlertDialog.Builder(this).create();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Document Loading...");
		loadingDialog.setIndeterminate(true);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new DocumentWebViewClient(DocumentViewActivity.this));
		// Wide viewport together with overview mode scales the page to fit the screen width; the
		// zoom settings let the user enlarge it.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Clearing the cache, history and view keeps a previously loaded document from showing.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 if DocumentNameID is absent.
			documentId = extras.getInt("DocumentNameID");
			docuFormat = extras.getString("docuFormat");
			docuName = extras.getString("docuName");
		}

		if (docuFormat.equalsIgnoreCase("doc")
				|| docuFormat.equalsIgnoreCase("docx")
				|| docuFormat.equalsIgnoreCase("ppt")
				|| docuFormat.equalsIgnoreCase("pptx")
				|| docuFormat.equalsIgnoreCase("xls")
				|| docuFormat.equalsIgnoreCase("xlsx")
				|| docuFormat.equalsIgnoreCase("pdf")
				|| docuFormat.equalsIgnoreCase("csv")) {
		} else if (docuFormat.equalsIgnoreCase("jpg")
				|| docuFormat.equalsIgnoreCase("jpeg")
				|| docuFormat.equalsIgnoreCase("png")
				|| docuFormat.equalsIgnoreCase("txt")
				|| docuFormat.equalsIgnoreCase("bmp")
				|| docuFormat.equalsIgnoreCase("JPG")
				|| docuFormat.equalsIgnoreCase("JPEG")
				|| docuFormat.equalsIgnoreCase("PNG")
				|| docuFormat.equalsIgnoreCase("TXT")
				|| docuFormat.equalsIgnoreCase("BMP")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			loadingDialog.show();
			final SharedPreferences prefs = getApplicationContext()
					.getSharedPreferences("TODOLAPreferenceFile",
							Context.MODE_PRIVATE);
			// WebView.loadUrl(String, Map) sends these entries as extra request headers. A missing
			// email or password is sent as an empty string, and a missing device IMEI as "0".
			params = new HashMap();
			params.put("DocumentNameID", String.valueOf(documentId));
			params.put("eMail",
					prefs.getString("User EmailId", ""));
			params.put("password",
					prefs.getString("User Password", ""));
			params.put("mobileIMEINumber",
					prefs.getString("Device Imei", "0"));
			webView.loadUrl(downloadUrl, params);
		} else if (docuFormat.equalsIgnoreCase("mp3")
				|| docuFormat.equalsIgnoreCase("wav")) {

		} else if (docuFormat.equalsIgnoreCase("mp4")
				|| docuFormat.equalsIgnoreCase("avi")) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public final void onTriggered() {

	}

	@Override
	public final void onTriggeredChanged(boolean status) {

	}
}
