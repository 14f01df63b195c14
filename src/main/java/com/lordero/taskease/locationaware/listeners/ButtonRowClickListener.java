/*
 * Click handler for a button in an image row. It records the clicked button and the row's image
 * and add-photo views on the activity, then reveals the row's middle child.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ButtonRowClickListener implements View.OnClickListener {
	final FormActivity activity;
	ButtonRowClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.clearButton = (Button) v;
		activity.bitmapView = (ImageView) ((ViewGroup)v .getParent()).getChildAt(0);
		activity.addPhotoButton = (Button) ((ViewGroup)v .getParent()).getChildAt(2);
		// Expects the row to hold an ImageView at index 0, a RelativeLayout at 1 and a Button at
		// 2; any other layout fails at the casts.
		ViewGroup buttonrow = (ViewGroup)v .getParent();
		RelativeLayout buttonrow2 = (RelativeLayout)buttonrow.getChildAt(1);
		buttonrow2.setVisibility(View.VISIBLE);
	}
}
