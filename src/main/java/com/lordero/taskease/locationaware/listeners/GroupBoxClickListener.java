/*
 * Passes the view's tag and the text of the EditText at index 3 of the parent RelativeLayout to
 * ActionUtils.performAction. A missing tag or a different child order throws.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.utils.ActionUtils;

final class GroupBoxClickListener implements View.OnClickListener
{

    final FormActivity activity;

    GroupBoxClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        ActionUtils.performAction(this.activity, view.getTag().toString(), ((EditText)((RelativeLayout)(View)view.getParent()).getChildAt(3)).getText().toString());
    }
}
