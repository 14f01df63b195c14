package com.lordero.taskease.locationaware.callback;

/**
 * Told once a document upload has ended, with whether the server took the document.
 */
public interface UploadCallback {
    public void onUploadFinished(boolean uploaded);
}
