/*
 * Minimal task with title, description, status and due date; toString throws if title is null.
 */
package com.lordero.taskease.data.model;

public final class Task {

    public String title;
    public String description;
    public int status;
    public String dueDate;

    public Task() {
    }

    @Override
    public final String toString() {
        return this.title.toString();
    }
}
