package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Toggles the title bar between normal mode (searchMode 0) and search mode (searchMode 1).
 */
final class SearchToggleListener2 implements  View.OnClickListener {
    final FormsList list;
    /**
     * Implementation of OnClickListener
     */
    public final void onClick(View view) {
        // Any searchMode other than 0 or 1 only logs an error and changes nothing.
        if (list.searchMode == 0) {
            list.titleView.setVisibility(View.GONE);
            list.leftButton.setVisibility(View.GONE);
            // INVISIBLE keeps the right button's layout space, while the other controls collapse
            // with GONE.
            list.rightButton.setVisibility(View.INVISIBLE);
            list.sortButton.setVisibility(View.GONE);
            list.filterButton.setVisibility(View.GONE);
            list.refreshButton.setVisibility(View.GONE);

            Animation animation = AnimationUtils.loadAnimation(list,R.anim.right_to_left);
            list.searchField.startAnimation(animation);
            list.searchField.setVisibility(View.VISIBLE);
            list.searchToggleButton.setImageResource(android.R.drawable.ic_delete);
            list.searchMode = 1;
        } else if (list.searchMode == 1) {
            list.searchField.setVisibility(View.GONE);
            // The query is cleared on leaving search mode, so reopening starts from an empty
            // field.
            list.searchField.setText("");
            list.searchToggleButton.setImageResource(R.drawable.search_title);
            Animation animation = AnimationUtils.loadAnimation(list, R.anim.left_to_right);
            list.searchField.startAnimation(animation);
            list.titleView.setVisibility(View.VISIBLE);
            list.filterButton.setVisibility(View.VISIBLE);
            list.refreshButton.setVisibility(View.VISIBLE);
            list.sortButton.setVisibility(View.VISIBLE);
            list.leftButton.setVisibility(View.VISIBLE);
            list.rightButton.setVisibility(View.VISIBLE);
            list.searchMode = 0;
        } else
            Log.e("Testtodolist", "error on visibility");
    }

    SearchToggleListener2(FormsList formsList) {
        this.list = formsList;
    }
}
