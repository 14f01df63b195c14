package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;

final class AttachLayoutClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    AttachLayoutClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.taskHelper = new LocationDao(favoriteList.getApplicationContext());
        // pendingTask is set before loadTaskDetails, which receives its backendDbId; a null result
        // from loadLocAware throws here.
        favoriteList.clickedTask = LocationDao.loadLocAware((long) favoriteList.selectedViewId);
        favoriteList.openDocuments(favoriteList.clickedTask.backendDbId);
    }

}
