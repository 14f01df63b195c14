/*
 * Id and name pair whose text form is the name.
 */
package com.lordero.taskease.data.model;

public final class Status {

    public int id;
    public String name;

    public Status() {
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
