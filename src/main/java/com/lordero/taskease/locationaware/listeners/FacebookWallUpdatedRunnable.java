/*
 * Follows the same steps as FacebookPostedRunnable but on a FavoriteList: it dismisses the
 * progress dialog, reloads the task for selectedLocationId, sets its type to 1, saves it,
 * refreshes the list and toasts.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;

class FacebookWallUpdatedRunnable implements Runnable {

    final FavoriteList favoriteList;

    FacebookWallUpdatedRunnable( FavoriteList favoritelist ) {
        favoriteList = favoritelist;
    }

    @Override
    public void run() {
        this.favoriteList.progressDialog.dismiss();

        LocationDao loadDao = this.favoriteList.taskHelper;
        // Reloading before the update means the saved row is the stored one with only its type
        // changed.
        this.favoriteList.selectedTask =  LocationDao.loadLocAware( this.favoriteList.selectedLocationId );
        this.favoriteList.selectedTask.type = 1;

        LocationDao updateDao = this.favoriteList.taskHelper;
        LocationDao.updateLocAware(this.favoriteList.selectedTask);
        this.favoriteList.refreshList();
        Toast.makeText(this.favoriteList.getBaseContext(), "Facebook Wall Updated !", Toast.LENGTH_SHORT).show();
    }

}
