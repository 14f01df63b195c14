/*
 * Note record carrying text, author and key, value and extra strings; toString throws if text is
 * null.
 */
package com.lordero.taskease.data.model;

public final class Note {

    public int id;
    public String taskId;
    public String text;
    public String author;
    public int reqId;
    public String key;
    public String value;
    public String others;

    public Note() {
    }

    @Override
    public final String toString() {
        return this.text.toString();
    }
}
