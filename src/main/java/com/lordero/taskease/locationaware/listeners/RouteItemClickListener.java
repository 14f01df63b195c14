/*
 * Opens a tapped task for editing unless it is reassigned. The record is found by the clicked row
 * view's id rather than by list position. Its fields are copied into the display before
 * launchToDoEntry is called in edit mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

final class RouteItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final GetRouteDisplay2 display;

    RouteItemClickListener(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int j = view.getId();
        // taskDataStore is created on the first click and reused afterwards.
        if(display.taskDataStore == null)
            display.taskDataStore = new LocationDao(display.getApplicationContext());
        TaskRecord taskrecord = LocationDao.loadLocAware(j);
        // A record with isReassigned equal to 1 only gets a long toast; no display field changes.
        if(taskrecord.isReassigned == 1)
        {
            Toast.makeText(display, "Sorry!This is reassigned task,You are unable to view", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            // All three selection fields are set before launchToDoEntry opens in edit mode.
            display.selectedLocId = taskrecord.id;
            display.taskTypeIdAlt = taskrecord.taskTypeId;
            // categoryId receives the record's locationId.
            display.categoryId = taskrecord.locationId;
            GetRouteDisplay2.launchToDoEntry(display, "Edit", "", "", "");
            return;
        }
    }
}
