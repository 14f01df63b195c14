package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListListener2 implements View.OnClickListener {
	final ToDoEntry todoEntry;

	CategoryListListener2(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {

		if(todoEntry.catListIntent==null){
			todoEntry.catListIntent = new Intent(todoEntry, TestCategoryList.class);
		}

		try {
			todoEntry.startActivityForResult(todoEntry.catListIntent, 3);
			todoEntry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> catListIntent");
			e.printStackTrace();
		}

		// Runs even when starting the activity threw, so the menu closes either way.
		todoEntry.actionMenu.dismiss();
	}
}
