/*
 * Id and name record whose text form is the name.
 */
package com.lordero.taskease.data.model;

public final class Label {

    public int id;
    public String name;

    public Label() {
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
