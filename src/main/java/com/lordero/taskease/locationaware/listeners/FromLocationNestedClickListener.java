/*
 * Same as FromLocationClickListener, except the anchor is taken four levels up, for a From button
 * nested one layout deeper.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FromLocationNestedClickListener implements View.OnClickListener
{

    FromLocationNestedClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        this.activity.imagePath = "From";
        this.activity.anchorView = (View)view.getParent().getParent().getParent().getParent();
        this.activity.showPickLocationDialog();
    }

    final FormActivity activity;
}
