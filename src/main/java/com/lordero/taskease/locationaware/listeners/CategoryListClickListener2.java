/*
 * Opens TestCategoryList from the action menu, building its intent only on the first click and
 * caching it in nearestList.categoryListIntent. A launch exception is logged, not rethrown, and
 * the menu closes whether or not the launch worked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListClickListener2 implements View.OnClickListener {

    final NearestList nearestList;

    CategoryListClickListener2(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        if (nearestList.categoryListIntent == null) {
            nearestList. categoryListIntent = new Intent(nearestList, TestCategoryList.class);
        }
        nearestList.categoryListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.categoryListIntent);
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> catListIntent");
        }
        // Reached after both success and a caught exception, so the menu never stays open.
        nearestList.actionMenu.close();
    }
}
