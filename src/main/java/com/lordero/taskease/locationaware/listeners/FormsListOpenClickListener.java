/*
 * Opens the forms list for the task row that was clicked. It looks up the task by an ancestor
 * view's id, stores it as the list's selection, and passes its backend id and task type id to the
 * new screen.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;

final class FormsListOpenClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FormsListOpenClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        // the enclosing row's view id holds the task id
        int i = ((View) view.getParent().getParent().getParent()).getId();
        favoriteList.selectedTask = LocationDao.loadLocAware((long) i);
        // A fresh intent each click keeps extras from an earlier task from carrying over.
        Intent intent = new Intent(favoriteList, FormsList.class);
        Bundle extras = new Bundle();
        extras.putString("backendDBId", favoriteList.selectedTask.backendDbId);
        extras.putInt("taskTypeID", favoriteList.selectedTask.taskTypeId);
        intent.putExtras(extras);
        // No try block, so a launch failure propagates.
        favoriteList.startActivity(intent);
    }

}
