/*
 * Same as ToLocationClickListener, except the anchor is taken four levels up, for a To button
 * nested one layout deeper.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ToLocationNestedClickListener implements View.OnClickListener
{

    ToLocationNestedClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        this.activity.imagePath = "To";
        this.activity.anchorView = (View)view.getParent().getParent().getParent().getParent();
        this.activity.showPickLocationDialog();
    }

    final FormActivity activity;
}
