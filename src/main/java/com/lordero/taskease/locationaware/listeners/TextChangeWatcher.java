/*
 * Text watcher that asks the form activity to update its data-changed flag after every edit; the
 * before and on-change callbacks do nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher
{

    final FormActivity activity;

    TextChangeWatcher(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void afterTextChanged(Editable editable)
    {
        // Runs after each change, including changes made through setText.
        this.activity.updateDataChangedFlag();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
