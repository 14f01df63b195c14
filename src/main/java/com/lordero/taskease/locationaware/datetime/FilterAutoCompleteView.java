package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * Auto-complete view with filter to get appropriate way to dismiss
 * and re-display dropdown with suggestions.
 */
public final class FilterAutoCompleteView extends AutoCompleteTextView {
    /**
     * Filters as soon as at least one character is typed.
     *
     * @return boolean
     */
    @Override
    public final boolean enoughToFilter() {
        return getText().length() > 0;
    }

    /**
     * Constructor.
     *
     * @param context context
     */
    public FilterAutoCompleteView(final Context context) {
        super(context);
    }

    /**
     * Computing scroll here to forcibly update it.
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();
        scrollTo(1, 1);
    }
}
