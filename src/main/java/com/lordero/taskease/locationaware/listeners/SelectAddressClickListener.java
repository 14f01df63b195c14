/*
 * A click only stores false under Constants.formPageFirstLaunchKey through PreferenceStore; the
 * clicked view is not used.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

final class SelectAddressClickListener implements View.OnClickListener
{

    SelectAddressClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        PreferenceStore.putBoolean(this.activity, Constants.formPageFirstLaunchKey, Boolean.valueOf(false));
    }

    final FormActivity activity;
}
