/*
 * Removes the last row from the container at child index 2 of the button's parent. Once one row
 * remains, it hides the button at child index 4 and stores it in groupButton.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

final class RemoveRowClickListener implements View.OnClickListener
{

    final FormActivity activity;

    RemoveRowClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        ViewGroup viewgroup = (ViewGroup)view.getParent();
        ViewGroup viewgroup1 = (ViewGroup)viewgroup.getChildAt(2);
        viewgroup1.removeViewAt(viewgroup1.getChildCount() - 1);
        // The check runs after removal, so going from two rows to one hides the button.
        if(viewgroup1.getChildCount() == 1)
        {
            this.activity.groupButton = (Button)viewgroup.findViewById(viewgroup.getChildAt(4).getId());
            this.activity.groupButton.setVisibility(View.GONE);
        }
    }
}
