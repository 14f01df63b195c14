package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener
{
    final ToDoEntry entry;
    private final FilterAutoCompleteView view;
    private final ArrayList items;

    AutoCompleteItemClickListener(
            ToDoEntry toDoEntry,
            FilterAutoCompleteView mAutoCompleteTextView,
            ArrayList mAutoCompleteArray
    )
    {
        super();
        entry = toDoEntry;
        view = mAutoCompleteTextView;
        items = mAutoCompleteArray;
    }

    public final void onItemClick(
            AdapterView parent,
            View rowView,
            int position,
            long rowId
    )
    {
        // The field's tag must hold its FormItem, or this cast fails.
        FormItem item = (FormItem) view.getTag();
        entry.onFieldChanged(item, items, view, position);
        String textViewText = parent.getItemAtPosition(position).toString();
        view.setText(textViewText);
        // A null row view skips the cursor, focus and drop-down steps.
        if(rowView != null)
        {
            view.setCursorVisible(true);
            view.clearFocus();
            view.dismissDropDown();
        }

        AppUtils.hideKeyboard(entry, rowView);
    }
}
