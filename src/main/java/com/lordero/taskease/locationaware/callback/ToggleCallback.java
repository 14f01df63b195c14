/*
 * Listener with a no-argument trigger method and a boolean state-change method.
 */
package com.lordero.taskease.locationaware.callback;

public interface ToggleCallback {
    public void onTriggered();
    public void onTriggeredChanged(boolean newState);
}
