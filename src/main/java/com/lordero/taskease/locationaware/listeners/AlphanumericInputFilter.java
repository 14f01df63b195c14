/*
 * Input filter that accepts an insertion only when it is empty or made only of letters, digits and
 * spaces; any other text is replaced by an empty string.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.InputFilter;
import android.text.Spanned;

final class AlphanumericInputFilter implements InputFilter
{

    AlphanumericInputFilter(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
    {
        try
        {
            if(charsequence.equals("") || charsequence.toString().matches("[a-zA-Z 0-9]+"))
                return charsequence;
        }
        catch(Exception exception)
        {
            // Returning null tells the framework to keep the proposed text unchanged.
            return null;
        }
        return "";
    }

    final FormActivity activity;
}
