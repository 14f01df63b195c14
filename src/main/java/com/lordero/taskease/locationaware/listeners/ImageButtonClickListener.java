/*
 * Image-row click handler that stores the clicked button and the image view at index 0 of its
 * parent, then opens the camera through the activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class ImageButtonClickListener implements View.OnClickListener {
	final FormActivity activity;
	ImageButtonClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.clearButton = (Button) v;
		activity.bitmapView = (ImageView) ((ViewGroup)v .getParent()).getChildAt(0);
		FormActivity.openCamera(activity);
	}
}
