/*
 * Marks the pick as a "From" location in imagePath, records the view three levels above the button
 * as the anchor, and opens the location picking dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FromLocationClickListener implements View.OnClickListener
{

    FromLocationClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        this.activity.imagePath = "From";
        this.activity.anchorView = (View)view.getParent().getParent().getParent();
        this.activity.showPickLocationDialog();
    }

    final FormActivity activity;
}
