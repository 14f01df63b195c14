/*
 * Plain holder for a file attachment's path, name, MIME type and size.
 */
package com.lordero.taskease.data.model;

public final class Attachment {

    public String path;
    public String name;
    public String mimeType;
    public int size;

    public Attachment() {
    }
}
