/*
 * Adds field rows to the parent group of the clicked button, with the button's tag as the count or
 * index, then shows the button at child index 4 of that group.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

final class AddRowClickListener implements View.OnClickListener
{

    final FormActivity activity;

    AddRowClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        ViewGroup viewgroup = (ViewGroup)view.getParent();
        // The tag must hold an integer string, or parseInt throws.
        this.activity.addFieldRows(viewgroup, Integer.parseInt(view.getTag().toString()));
        ViewGroup viewgroup1 = (ViewGroup)viewgroup;
        ((Button)viewgroup1.getChildAt(4)).setVisibility(View.VISIBLE);
    }
}
