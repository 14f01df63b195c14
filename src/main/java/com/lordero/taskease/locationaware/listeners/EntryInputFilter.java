/*
 * Judges each insertion as a whole: pasting "ab!" fails the pattern and is replaced by an empty
 * string, so nothing is inserted. Returning null on an exception keeps the edit as typed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that only lets letters, digits and spaces through
 */


final class EntryInputFilter implements InputFilter {

    EntryInputFilter(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {

        try {
            if (!charsequence.equals("") && !charsequence.toString().matches("[a-zA-Z 0-9]+"))
                charsequence = "";
        } catch (Exception exception) {
            return null;
        }

        return charsequence;
    }

    private final ToDoEntry entry;
}
