/*
 * Tag with a name, a color and a count starting at zero; its text form is the color, not the name.
 */
package com.lordero.taskease.data.model;

public final class Tag {

    public int id;
    public String name;
    public String color;
    public int count;

    public Tag() {
        this.count = 0;
    }

    @Override
    public final String toString() {
        return this.color;
    }
}
