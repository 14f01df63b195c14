/*
 * Stores on the entry the tapped button and the ImageView at index 0 of its parent, then opens the
 * image picker; the casts throw if the layout holds other view types there.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

final class ImageUploadClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	ImageUploadClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		todoEntry.replaceImageButton = (Button) v;
		ViewGroup parent = (ViewGroup) v.getParent();
		todoEntry.imageView = (ImageView) parent.getChildAt(0);
		todoEntry.showImagePickerDialog();
	}

}
