package com.lordero.taskease.locationaware.listeners;

/**
 * {@link android.content.DialogInterface.OnClickListener} that
 * removes the given task's location and refreshes the route
 * display's markers, task list and view.
 */
final class PlaceSelectListener implements android.content.DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;
    private final com.lordero.taskease.data.model.TaskRecord task;

    PlaceSelectListener(GetRouteDisplay2 display, com.lordero.taskease.data.model.TaskRecord task) {
        this.display = display;
        this.task = task;
    }

    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        // The server delete is sent only when the local delete succeeds. Removal and refreshes below run
        // either way.
        if (display.taskDataStore.deleteLocation(task.id)) {
            display.deletedTaskId = task.backendDbId;
            display.deleteTask(display.deletedTaskId);
        }

        // The task is removed and applied before the markers, list and view are redrawn.
        GetRouteDisplay2.removeTaskFromList(display, task.id);
        display.saveTask(task);
        display.refreshTaskMarkers();
        display.showNearestList();
        display.markResultAsUpdated();

    }
}
