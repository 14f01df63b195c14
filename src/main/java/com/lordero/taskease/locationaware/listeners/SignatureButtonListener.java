package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordero.taskease.locationaware.ui.Dialog.SignatureDialog;

final class SignatureButtonListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	SignatureButtonListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final void onClick(View v) {
		// v must be a Button whose parent is a ViewGroup with an ImageView at index 0, or the
		// casts throw ClassCastException.
		todoEntry.replaceButton = (Button)v;
		ViewGroup parent = (ViewGroup)v.getParent();
		todoEntry.previewImageView = (ImageView)parent.getChildAt(0);
		todoEntry.startActivity(new Intent(todoEntry, SignatureDialog.class));
	}
}
