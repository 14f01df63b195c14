package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteListListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	FavoriteListListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// Created on the first click and reused afterwards.
		if(todoEntry.favoriteIntent==null){
			todoEntry.favoriteIntent = new Intent(todoEntry, FavoriteList.class);
		}
		// The flag is set on every click. A failed launch is only logged, and the menu still
		// closes.
		todoEntry.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			todoEntry.startActivity(todoEntry.favoriteIntent);
			todoEntry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> favoriteIntent");
			e.printStackTrace();
		}
		todoEntry.actionMenu.dismiss();

	}
}
