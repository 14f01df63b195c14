package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TodoListListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	TodoListListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		if(todoEntry.todoListIntent==null){
			todoEntry.todoListIntent = new Intent(todoEntry, TestToDoList.class);
		}
		// Both extras are put on every click, overwriting any values on the cached Intent.
		todoEntry.todoListIntent.putExtra("Action Status", 1);
		todoEntry.todoListIntent.putExtra("Filter Type", 6);
		todoEntry.todoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			todoEntry.startActivity(todoEntry.todoListIntent);
			todoEntry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> todoListIntent");
			e.printStackTrace();
		}
		todoEntry.actionMenu.dismiss();

	}
}
