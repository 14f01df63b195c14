package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TodoListClickListener implements View.OnClickListener {

    final NearestList nearestList;

    TodoListClickListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        if (nearestList.todoIntent == null) {
            nearestList. todoIntent = new Intent(nearestList, TestToDoList.class);
        }
        nearestList.todoIntent.putExtra("Action Status", 1);
        nearestList.todoIntent.putExtra("Filter Type", 6);
        nearestList.todoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.todoIntent);
            // Applied only after startActivity returns normally.
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> todoListIntent");
        }
        nearestList.actionMenu.close();
    }
}
