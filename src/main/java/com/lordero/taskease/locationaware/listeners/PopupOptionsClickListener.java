/*
 * A click on the popup options view opens AppUtils' message dialog over the favorite list, passing
 * the code 5.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class PopupOptionsClickListener implements View.OnClickListener {

    final FavoriteList list;

    PopupOptionsClickListener(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showMessageDialog(list, 5);
    }
}
