/*
 * Image-row click handler that stores the clicked button and the row's first child as the target
 * image view. It then starts DualCamActivity for a result using the activity's fileRequestCode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class DualCamLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	DualCamLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.clearButton = (Button) v;
		activity.bitmapView = (ImageView) ((ViewGroup)v .getParent()).getChildAt(0);
		Intent intent = new Intent(activity.getApplicationContext(), DualCamActivity.class);
		activity.startActivityForResult(intent, activity.fileRequestCode);
	}
}
