package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class PhotoDeleteListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	PhotoDeleteListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.photoButton = (Button) v;
		ViewGroup parent = (ViewGroup) v.getParent();
		todoEntry.photoImageView = (ImageView) parent.getChildAt(0);
		ToDoEntry.deletePhoto(todoEntry);
	}
}
