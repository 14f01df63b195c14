package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class DualCameraClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	DualCameraClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// The button and the row's image are stored so the camera result can be matched to this
		// row.
		todoEntry.replaceImageButton = (Button) v;
		ViewGroup parent = (ViewGroup) v.getParent();
		todoEntry.imageView = (ImageView) parent.getChildAt(0);
		Intent intent = new Intent(
				todoEntry.getApplicationContext(),
				DualCamActivity.class);
		todoEntry.startActivityForResult(intent,
				todoEntry.dualCameraRequest);

	}
}
