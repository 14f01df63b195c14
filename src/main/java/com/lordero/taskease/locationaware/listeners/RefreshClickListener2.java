package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
    final FavoriteList list;

    RefreshClickListener2(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Unlike ReloadClickListener, this also resets the filter before refreshing.
        list.resetFilter();
        list.refresh();
    }
}
