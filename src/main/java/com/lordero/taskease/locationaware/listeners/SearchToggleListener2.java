/*
 * Toggles FormsList's title bar between normal and search mode, with list.filterMode holding the
 * state. At 0 the sort label, logo, options and filter controls are shown; at 1 they are hidden
 * and the filter input slides in. Each click flips the state and swaps the search button icon
 * between a delete cross and the search icon.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SearchToggleListener2 implements  View.OnClickListener {
    final FormsList list;
    /**
     * Implementation of OnClickListener
     */
    public final void onClick(View view) {
        // Any filterMode other than 0 or 1 only logs an error and changes nothing.
        if (list.filterMode == 0) {
            list.sortLabel.setVisibility(View.GONE);
            list.appLogoButton.setVisibility(View.GONE);
            // The options button is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            list.optionsButton.setVisibility(View.INVISIBLE);
            list.filterSeparator.setVisibility(View.GONE);
            list.filterButton.setVisibility(View.GONE);
            list.searchSeparator.setVisibility(View.GONE);

            Animation animation = AnimationUtils.loadAnimation(list,R.anim.right_to_left);
            list.filterInput.startAnimation(animation);
            list.filterInput.setVisibility(View.VISIBLE);
            list.searchButton.setImageResource(android.R.drawable.ic_delete);
            list.filterMode = 1;
        } else if (list.filterMode == 1) {
            list.filterInput.setVisibility(View.GONE);
            // Clearing the text fires any text watchers on the input, so a watcher that filters on
            // each edit receives an empty query when search closes.
            list.filterInput.setText("");
            list.searchButton.setImageResource(R.drawable.search_title);
            Animation animation = AnimationUtils.loadAnimation(list, R.anim.left_to_right);
            list.filterInput.startAnimation(animation);
            list.sortLabel.setVisibility(View.VISIBLE);
            list.filterButton.setVisibility(View.VISIBLE);
            list.searchSeparator.setVisibility(View.VISIBLE);
            list.filterSeparator.setVisibility(View.VISIBLE);
            list.appLogoButton.setVisibility(View.VISIBLE);
            list.optionsButton.setVisibility(View.VISIBLE);
            list.filterMode = 0;
        } else
            Log.e("Testtodolist", "error on visibility");
    }

    SearchToggleListener2(FormsList formsList) {
        this.list = formsList;
    }
}
