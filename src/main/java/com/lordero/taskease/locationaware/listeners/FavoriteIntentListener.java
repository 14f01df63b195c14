/*
 * Click handler on FormsList's action menu that opens FavoriteList in a new task with a grow and
 * shrink transition, then dismisses the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

    final class FavoriteIntentListener implements View.OnClickListener {
        final FormsList list;
        /**
         * Implementation of OnClickListener
         */
        public final void onClick(View view) {
            // The intent is created once and cached on the list for later clicks.
            if (list.favoriteIntent == null) {
                list.favoriteIntent = new Intent(list,FavoriteList.class);
            }
            // The flag is applied on every click, unlike the dashboard launch, which sets no
            // flags.
            list.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                list.startActivity(list.favoriteIntent);
                list.overridePendingTransition(R.anim.grow_from_middle,
                        R.anim.shrink_to_middle);
            } catch (Exception exception) {
                // Failures are logged at debug and error level and not rethrown, so the menu below
                // still closes.
                Log.d("startActivity",
                        "TestToDoList -> GenerateActionItems -> favoriteIntent");
                Log.e("Exception", exception.getMessage());
            }
            list.actionMenu.dismiss();
        }

        FavoriteIntentListener(FormsList formsList) {
            this.list = formsList;
        }
    }
