package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.lordero.taskease.locationaware.callback.ToggleCallback;

public class DocumentViewer extends Activity implements ToggleCallback {
	WebView webView;
	ProgressDialog loadingDialog;
	String fileUrl = "file://";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentview);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new DocumentViewerWebViewClient(DocumentViewer.this));
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fileUrl = fileUrl + extras.getString("docuName");
			
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Document Loading...");
		loadingDialog.setIndeterminate(true);
		// The dialog is shown here and is not dismissed anywhere in this class.
		loadingDialog.show();
		webView.loadUrl(fileUrl);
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
