package com.lordero.taskease.locationaware.listeners.Receivers;

/**
 * An interface which defines callback methods related to connectivity.
 */
public interface ConnectivityCallback {

    /**
     * Overriding method which will be called when app connected to network.
     */
    void onConnected();

    /**
     * Overriding method which will be called when app disconnected from network.
     */
    void onDisconnected();

}
