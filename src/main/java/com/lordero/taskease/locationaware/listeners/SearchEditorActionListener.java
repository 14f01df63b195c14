/*
 * Editor-action listener for the favorites search field that handles no actions itself.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final FavoriteList list;

    SearchEditorActionListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent keyevent) {
        // Returning false leaves every editor action, such as the keyboard's search key, to
        // default handling.
        return false;
    }
}
