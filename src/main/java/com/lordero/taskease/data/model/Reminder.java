/*
 * Reminder whose date and time are split into separate integer fields; it is disabled (0) by
 * default, and toString throws on a null title.
 */
package com.lordero.taskease.data.model;

public final class Reminder {

    public int id;
    public String title;
    public String message;
    public int day;
    public int month;
    public int year;
    public int hour;
    public int minute;
    public int enabled;

    public Reminder() {
        this.enabled = 0;
    }

    @Override
    public final String toString() {
        return this.title.toString();
    }
}
