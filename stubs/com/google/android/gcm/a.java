// Stand-in for the registrar of Google Cloud Messaging's client library (com.google.android.gcm), a
// push service that no registry serves; the code calls it under this shrunk name. There is no push
// service to register with: the device has no registration id, and a request to register is dropped.
package com.google.android.gcm;

import android.content.Context;

public final class a {
    private a() {
    }

    /** Checks that the device can use GCM: any device can use this stand-in. */
    public static void a(Context context) {
    }

    /** The device's registration id, "" while it has none. */
    public static String b(Context context) {
        return "";
    }

    /** Asks GCM to register the device for these senders: no service answers here. */
    public static void a(Context context, String... senderIds) {
    }
}
