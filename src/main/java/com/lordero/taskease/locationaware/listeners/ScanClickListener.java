package com.lordero.taskease.locationaware.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Scan button of a Bar Code Scanner field. The text field beside the button becomes the target
 * that FormActivity.onActivityResult fills from the scanner's SCAN_RESULT under request code
 * 123456.
 */
final class ScanClickListener implements View.OnClickListener {
	final FormActivity activity;

	ScanClickListener(FormActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ViewGroup row = (ViewGroup) v.getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof EditText) {
				activity.barcodeText = (EditText) row.getChildAt(i);
			}
		}
		try {
			activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 123456);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No barcode scanner app installed", Toast.LENGTH_LONG).show();
		}
	}
}
