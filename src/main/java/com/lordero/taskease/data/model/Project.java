/*
 * Named project record whose count, position and flags start at zero. compareTo casts its argument
 * to Project and compares names case-sensitively, so it fails on a null name.
 */
package com.lordero.taskease.data.model;

public final class Project implements Comparable {

    public int id;
    public String name;
    public int count;
    public int position;
    public int flags;

    public Project() {
        this.count = 0;
        this.position = 0;
        this.flags = 0;
    }

    @Override
    public final int compareTo(Object o) {
        return this.name.compareTo(((Project) o).name);
    }

    @Override
    public final String toString() {
        return this.name.toString();
    }
}
