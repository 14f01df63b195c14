/*
 * Opens the image named by the clicked view's tag (the field value set in addOtherFields) through
 * ImageOperations.showImage, using the adapter's context.
 */
package com.lordero.taskease.locationaware.adapters;

import android.view.View;

import com.lordero.taskease.locationaware.datetime.ImageOperations;

final class ListItemClickListener implements View.OnClickListener {
    final FormsListAdapter2 adapter;

    ListItemClickListener(FormsListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ImageOperations.showImage(this.adapter.context, v.getTag().toString());
    }
}
