package com.lordero.taskease.locationaware.callback;

import android.location.Location;

/**
 * CustomLocationListener casts its callback to Context, so implementers must also be Contexts.
 */
public interface LocationCallback {
    /**
     * @param loc A valid handle to a Location object if location update is available
     */
    public void onLocationUpdated(Location loc);
}
