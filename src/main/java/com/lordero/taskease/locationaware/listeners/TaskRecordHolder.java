/*
 * Holds at most one saved filter record. setRecord clears the list and adds the same Attachment
 * object back with new values. getItems returns the live list, not a copy.
 */
package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.data.model.Attachment;

import java.util.ArrayList;

public final class TaskRecordHolder {
    private ArrayList<Attachment> items = new ArrayList<>();
    Attachment attachment = new Attachment();

    public final void setRecord(String path, String name, String mimeType, int size) {
        this.items.clear();
        this.attachment.path = path;
        this.attachment.name = name;
        this.attachment.mimeType = mimeType;
        this.attachment.size = size;
        this.items.add(this.attachment);
    }

    public final ArrayList<Attachment> getItems() {
        return this.items;
    }
}
