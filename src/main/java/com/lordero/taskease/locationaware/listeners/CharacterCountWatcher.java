package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

final class CharacterCountWatcher implements TextWatcher
{
    final ToDoEntry entry;
    private View view;

    CharacterCountWatcher(ToDoEntry toDoEntry, View view)
    {
        super();
        entry = toDoEntry;
        this.view = view;
    }

    CharacterCountWatcher(ToDoEntry toDoEntry, View view, byte unused)
    {
        this(toDoEntry, view);
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after
    )
    {
    }

    @SuppressWarnings("nls")
    public final void onTextChanged(CharSequence s, int start, int before,
        int count)
    {
        // The counter view's tag holds the field's maximum length as text; with a tag of 50 and 12
        // typed characters the counter reads "38 character left".
        int maxLength = Integer.parseInt(view.getTag().toString());
        int currentLength = s.length();
        int remainingLength = maxLength - currentLength;

        TextView viewText = (TextView) view;
        viewText.setText(
            remainingLength + " character left"
        );
        
        if(!view.isShown())
        {
            if(entry.activeCounter != null)
            {
                entry.activeCounter.setVisibility(View.GONE);
            }

            view.setVisibility(View.VISIBLE);
            entry.activeCounter = view;
        }
        // An empty field, where remaining equals the maximum, hides the counter again.
        if(remainingLength == maxLength)
        {
            view.setVisibility(View.GONE);
        }
    }
}
