/*
 * Toggles the favorite list's header between its normal controls and a search field, with
 * searchState recording which one is showing (0 normal, 1 search). Each click swaps the visible
 * views and the button icon, then flips the state so the next click reverses it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.view.View;

final class SearchHeaderClickListener implements View.OnClickListener {

    final FavoriteList list;

    SearchHeaderClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Any state other than 0 or 1 changes no view and only logs an error.
        if (list.searchState == 0) {
            list.headerText.setVisibility(View.GONE);
            list.spinnerEntry.setVisibility(View.GONE);
            list.filterTypeButton.setVisibility(View.GONE);
            list.newFilterButton.setVisibility(View.GONE);
            list.searchField.setVisibility(View.VISIBLE);
            // The delete icon marks the same button as the way to close the search.
            list.searchButton.setImageResource(android.R.drawable.ic_delete);
            list.searchState = 1;
        } else if (list.searchState == 1) {
            list.searchButton.setImageResource(R.drawable.search_title);
            list.searchField.setVisibility(View.GONE);
            list.headerText.setVisibility(View.VISIBLE);
            list.filterTypeButton.setVisibility(View.VISIBLE);
            list.newFilterButton.setVisibility(View.VISIBLE);
            list.spinnerEntry.setVisibility(View.VISIBLE);
            list.searchState = 0;
        } else {
            Log.e("Testtodolist", "error on visibility");
        }
    }

}
