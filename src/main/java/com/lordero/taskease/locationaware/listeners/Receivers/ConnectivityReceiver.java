package com.lordero.taskease.locationaware.listeners.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class helps to detect connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Connectivity manager instance.
     */
    private final ConnectivityManager connectivityManager;

    /**
     * Connection listener object.
     */
    private ConnectivityCallback listener;

    /**
     * Flag which tells whether the device is connected to a network or not.
     */
    private boolean isConnected = false;

    /**
     * Instantiates connectivity change receiver.
     *
     * @param context  current context.
     * @param listener listener callback.
     */
    public ConnectivityReceiver(final Context context, final ConnectivityCallback listener) {
        this.connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
        updateConnectionState();
    }

    /**
     * Starts monitoring of network changes.
     *
     * @param context current context
     */
    public final void register(final Context context) {
        IntentFilter filterC = new IntentFilter();
        filterC.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filterC);
        updateConnectionState();
    }

    /**
     * Stops monitoring network state changes.
     *
     * @param context current context
     */
    public final void unregister(final Context context) {
        context.unregisterReceiver(this);
    }

    /**
     * Checks and changes the connection status on change.
     */
    private void updateConnectionState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if ((info != null) && (info.getState() == NetworkInfo.State.CONNECTED)) {
            if (!isConnected) {
                isConnected = true;
                if (listener != null) {
                    listener.onConnected();
                }
            }
        } else {
            if (isConnected) {
                isConnected = false;
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (isConnected && intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            isConnected = false;
            if (listener != null) {
                listener.onDisconnected();
            }
        } else if (!isConnected
                && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            isConnected = true;
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    /**
     * Sets the listener callback.
     *
     * @param listenerTemp to be set
     */
    public final void setListener(final ConnectivityCallback listenerTemp) {
        this.listener = listenerTemp;
    }

}
