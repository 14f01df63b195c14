// Stand-in for Google Play services (com.google.android.gms.common), which no registry serves. The
// services that the app uses from it, the maps, are the stand-ins in stubs/, always at hand.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
