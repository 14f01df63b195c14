/*
 * Opens the attachment named by the clicked icon's tag string, which addOtherFields sets from the
 * form value.
 */
package com.lordero.taskease.locationaware.adapters;

import android.view.View;

import com.lordero.taskease.locationaware.datetime.ImageOperations;

final class TagClickListener implements View.OnClickListener {
    final ExpandableFormAdapter adapter;

    TagClickListener(ExpandableFormAdapter form_adapter) {
        adapter = form_adapter;
    }

    @Override
    public final void onClick(View view) {
        ImageOperations.openFile(adapter.context, view.getTag().toString());
    }
}
