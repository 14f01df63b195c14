/*
 * Four counters for a set of items; toString shows only the assigned count.
 */
package com.lordero.taskease.data.model;

public final class Counts {

    public int total;
    public int assigned;
    public int unassigned;
    public int pending;

    public Counts() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.assigned);
    }
}
