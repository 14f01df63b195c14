/*
 * Removes the clicked task row from favorites. It reads the task id from an ancestor view and
 * deletes the favorite entry. On success it clears the task's favorite flag, saves the task and
 * refreshes the list. A toast reports either outcome.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

final class RemoveFavoriteClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    RemoveFavoriteClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        // the enclosing row's view id holds the task id
        int i = ((View) view.getParent().getParent().getParent().getParent().getParent().getParent()).getId();
        if (favoriteList.eventDao == null) {
            favoriteList.eventDao = new FavoriteQueries();
        }
        if (FavoriteQueries.removeFavorite((long) i)) {
            Toast.makeText(favoriteList.getApplicationContext(), "REMOVED FROM FAVORITE LIST", Toast.LENGTH_SHORT).show();
            if (favoriteList.taskHelper == null) {
                favoriteList.taskHelper = new LocationDao(favoriteList.getApplicationContext());
            }
            // The task record's flag is cleared only when the removal returned true; on false the
            // record is left as it is.
            TaskRecord aware = LocationDao.loadLocAware((long) i);
            aware.favoriteFlag = 0;
            LocationDao.updateLocAware(aware);
            // The refresh runs after the update, so the list shows the cleared flag.
            favoriteList.refreshList();
        } else {
            Toast.makeText(favoriteList.getApplicationContext(), "REMOVE FAVORITE FAILED!", Toast.LENGTH_SHORT).show();
        }
    }

}
