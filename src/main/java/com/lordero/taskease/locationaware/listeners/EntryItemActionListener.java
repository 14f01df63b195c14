package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Listener for attachment menu click event
 */


final class EntryItemActionListener implements android.view.View.OnClickListener {

    EntryItemActionListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        // Expects siblings in a fixed order: image at index 0, menu layout at 1, button at 2; the
        // layout at index 1 is then shown.
        entry.removeImageButton = (Button) view;
        entry.imageView = (ImageView) ((ViewGroup) view.getParent()).getChildAt(0);
        entry.replaceImageButton = (Button) ((ViewGroup) view.getParent()).getChildAt(2);
        ((RelativeLayout) ((ViewGroup) view.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
    }

    private final ToDoEntry entry;
}
