package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class OptionsClickListener implements View.OnClickListener {
    final FormsList list;
    /**
     * To handle the click on the navigate button.
     * Overrides method of OnClickListener.
     */
    public final void onClick(View view) {
        // Delegates to AppUtils with dialog code 3. The clicked view is not used.
        AppUtils.showMessageDialog(list, 3);
    }

    OptionsClickListener(FormsList formsList) {
        this.list = formsList;
    }
}
