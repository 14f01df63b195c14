/*
 * Named category record ordered by name. compareTo casts its argument to Category and compares
 * names case-sensitively, so sorting needs every name to be non-null.
 */
package com.lordero.taskease.data.model;

public final class Category implements Comparable {

    public int id;
    public String name;
    public int position;
    public int count;
    public String description;

    public Category() {
    }

    @Override
    public final int compareTo(Object o) {
        return this.name.compareTo(((Category) o).name);
    }

    @Override
    public final String toString() {
        return this.name.toString();
    }
}
