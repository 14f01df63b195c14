/*
 * Two counters that start at zero; the text form shows only total, not count.
 */
package com.lordero.taskease.data.model;

public final class Badge {

    public int count;
    public int total;

    public Badge() {
        this.count = 0;
        this.total = 0;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.total);
    }
}
