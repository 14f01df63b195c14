/*
 * Opens the category list for a result from the action popup. It caches the intent on the list
 * activity and closes the popup afterwards, even if the launch throws.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryListClickListener4 implements View.OnClickListener {
    final TestToDoList activity;

    CategoryListClickListener4(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.categoryListIntent == null) {
            activity.categoryListIntent = new Intent(activity, TestCategoryList.class);
        }
        try {
            // Request code 1 is the code the activity's onActivityResult receives when this screen
            // returns.
            activity.startActivityForResult(activity.categoryListIntent, 1);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> catListIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
