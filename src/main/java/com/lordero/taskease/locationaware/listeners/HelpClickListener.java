/*
 * Opens the Help screen from the action menu, building nearestList.helpIntent on the first click
 * and reusing it after that. Launch exceptions are logged and swallowed, and the menu is closed
 * afterwards in every case.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {

    final NearestList nearestList;

    HelpClickListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        if (nearestList.helpIntent == null) {
            nearestList.helpIntent = new Intent(nearestList, Help.class);
        }
        nearestList.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.helpIntent);
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> helpIntent");
        }
        // Requires actionMenu to have been set when the menu was opened.
        nearestList.actionMenu.close();
    }
}
