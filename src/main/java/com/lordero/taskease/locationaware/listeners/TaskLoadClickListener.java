package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;

final class TaskLoadClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    TaskLoadClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        favoriteList.locationDao = new LocationDao(favoriteList.getApplicationContext());
        // pendingTask is set before loadTaskDetails, which receives its backendId; a null result
        // from loadLocAware throws here.
        favoriteList.pendingTask = LocationDao.loadLocAware((long) favoriteList.selectedTaskId);
        FavoriteList.loadTaskDetails(favoriteList, favoriteList.pendingTask.backendId);
    }

}
