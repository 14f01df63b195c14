/*
 * Hides the soft keyboard when the user presses the done key in a text field.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Listener for the editor action event, hides the keyboard on done
 */


final class EditorActionListener3 implements android.widget.TextView.OnEditorActionListener {

    EditorActionListener3(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {

        boolean flag = false;

        // Returning true consumes only the done action; any other action returns false, so the
        // system's default handling still runs.
        if (i == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(entry, textview);
            flag = true;
        }

        return flag;
    }

    private final ToDoEntry entry;
}
