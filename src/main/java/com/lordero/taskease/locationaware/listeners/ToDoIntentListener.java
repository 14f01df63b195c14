/*
 * Click handler on FormsList's action menu that opens TestToDoList in a new task with "Action
 * Status" 1 and "Filter Type" 6, the same extras that CategoryOpenListener sends, then dismisses
 * the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

    final class ToDoIntentListener implements View.OnClickListener {
        final FormsList list;
        /**
         * Implementation of OnClickListener
         */
        public final void onClick(View view) {
            // The intent is created once and cached on the list, and its flag and extras are set
            // again on every click.
            if (list.todoIntent == null) {
                list.todoIntent = new Intent(list, TestToDoList.class);
            }
            list.todoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            list.todoIntent.putExtra("Action Status", 1);
            list.todoIntent.putExtra("Filter Type", 6);
            try {
                list.startActivity(list.todoIntent);
                list.overridePendingTransition(R.anim.grow_from_middle,
                        R.anim.shrink_to_middle);
            } catch (Exception exception) {
                // Failures are logged at debug level only, without the exception message.
                Log.d("startActivity",
                        "FavoriteList ---> GenerateActionItems ----> testToDFoListIntent");
            }
            // The menu is dismissed even when the launch failed.
            list.actionMenu.dismiss();
        }

        ToDoIntentListener(FormsList formsList) {
            this.list = formsList;
        }
    }
