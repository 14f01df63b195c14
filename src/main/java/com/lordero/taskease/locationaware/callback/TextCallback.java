/*
 * Listener interface with one method that takes a message string.
 */
package com.lordero.taskease.locationaware.callback;

public interface TextCallback {
    public void showMessage(String message);
}
