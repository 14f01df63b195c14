/*
 * Editor action listener for FormsList that consumes no action, so pressing the IME key behaves as
 * if no listener were attached.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

final class FilterEditorActionListener implements TextView.OnEditorActionListener{

    final FormsList list;
    /**
     * Leaves IME actions to the default handling.
     */
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return false;
    }

        FilterEditorActionListener(FormsList formsList) {
        this.list = formsList;
    }
}
