package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class CameraClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	CameraClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.replaceImageButton = (Button) v;
		ViewGroup parent = (ViewGroup) v.getParent();
		// Child 0 of the button's parent must be an ImageView, or the cast throws.
		todoEntry.imageView = (ImageView) parent.getChildAt(0);
		ToDoEntry.captureImage(todoEntry);
	}
}
