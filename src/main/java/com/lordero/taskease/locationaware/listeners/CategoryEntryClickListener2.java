/*
 * Launches CategoryEntry in add mode from the action menu. The intent is built once and cached in
 * nearestList.categoryEntryIntent, so later clicks reuse it and overwrite the same extras and
 * flags. A failed launch is logged and swallowed, and the menu is closed either way.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryEntryClickListener2 implements View.OnClickListener {

    final NearestList nearestList;

    CategoryEntryClickListener2(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        if (nearestList.categoryEntryIntent == null) {
            nearestList.categoryEntryIntent = new Intent(nearestList, CategoryEntry.class);
        }
        // Both extras are written on every click, so the cached intent always goes out in add mode
        // with no category id flagged.
        nearestList.categoryEntryIntent.putExtra("EntryStatus", "Add");
        nearestList.categoryEntryIntent.putExtra("Category Id Present", false);
        nearestList.categoryEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.categoryEntryIntent);
            // The transition runs only if startActivity returned without throwing, since it comes
            // after it in the try block.
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> categoryEntry");
        }
        nearestList.actionMenu.close();
    }
}
