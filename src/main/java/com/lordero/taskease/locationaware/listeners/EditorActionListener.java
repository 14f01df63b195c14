/*
 * Hides the soft keyboard when the editor reports the done action and marks the action as handled.
 * Any other action is left to default handling.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class EditorActionListener implements TextView.OnEditorActionListener
{

    EditorActionListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 6 is EditorInfo.IME_ACTION_DONE; returning false lets the framework process the action
        // itself.
        if(i == 6)
        {
            AppUtils.hideKeyboard(this.activity, textview);
            return true;
        } else
        {
            return false;
        }
    }

    final FormActivity activity;
}
