/*
 * Runs one document upload through the time based service on whatever thread executes it. Any
 * exception is printed and swallowed, so a failed upload leaves no trace for the caller.
 */
package com.lordero.taskease.locationaware.e.d2s;

import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.locationaware.listeners.TodoServiceBasedOnTime;

class DocumentUploadRunnable implements Runnable{
    final D2SAsyncTasks owner;
    private final TodoServiceBasedOnTime service;
    private final DocumentItem document;
    DocumentUploadRunnable(D2SAsyncTasks owner, TodoServiceBasedOnTime service, 
            DocumentItem document){
        this.owner = owner;
        this.service = service; 
        this.document = document;
    }
@Override
public void run() {
        try {
            // The context is read from the owner at run time, not when the runnable is built.
            service.setContext(owner.context);
            service.uploadDocument(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
}
