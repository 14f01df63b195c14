/*
 * Record for a location tied to a task, holding coordinates, radius, form links and sync and read
 * state. copy builds a new unsaved record from some of the fields and resets the rest; clone
 * delegates to copy.
 */
package com.lordero.taskease.data.model;

public final class Location2 {

    public int id;
    public int taskId;
    public String name;
    public String address;
    public String note;
    public double latitude;
    public double longitude;
    public int radius;
    public int active;
    public int flags;
    public int status;
    public int type;
    public int order;
    public int category;
    public int rank;
    public String gender;
    public int group;
    public int enabled;
    public int formItemId;
    public int formTypeId;
    public String formData;
    public int date;
    public String time;
    public int syncStatus;
    public int readStatus;
    public String source;
    public int assigned;
    public int formBackendId;
    public int taskTypeId;
    public int locTaskId;
    public int selectStatus;
    public int personalForm;

    /**
     * Defaults: active and enabled are on, gender is "M" and note is empty; flags, status, radius,
     * order, group, category and rank are zero.
     */
    public Location2() {
        this.flags = 0;
        this.status = 0;
        this.note = "";
        this.active = 1;
        this.enabled = 1;
        this.radius = 0;
        this.gender = "M";
        this.order = 0;
        this.group = 0;
        this.category = 0;
        this.rank = 0;
    }

    /**
     * Returns the result of copy(), so the clone has id 0 rather than the original's id.
     */
    @Override
    public final Object clone() {
        return this.copy();
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * The copy's id is 0, so it carries no identity. flags, group and rank are reset and gender is
     * forced to "M" whatever the source held. Form, date, time, sync, read, source and status
     * fields are not copied and keep their defaults of 0 or null.
     */
    public final Location2 copy() {
        final Location2 location = new Location2();
        location.id = 0;
        location.taskId = this.taskId;
        location.name = this.name;
        location.flags = 0;
        location.type = this.type;
        location.address = this.address;
        location.latitude = this.latitude;
        location.longitude = this.longitude;
        location.note = this.note;
        location.active = this.active;
        location.enabled = this.enabled;
        location.radius = this.radius;
        location.gender = "M";
        location.order = this.order;
        location.group = 0;
        location.category = this.category;
        location.rank = 0;
        return location;
    }
}
