/*
 * Image-row click handler that records the clicked button and the row's first-child image view on
 * the activity, then shows the activity's image picker.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class FormRefreshClickListener implements View.OnClickListener {
	final FormActivity activity;
	FormRefreshClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.clearButton = (Button) v;
		activity.bitmapView = (ImageView) ((ViewGroup)v .getParent()).getChildAt(0);
		activity.showImagePicker();
	}
}
