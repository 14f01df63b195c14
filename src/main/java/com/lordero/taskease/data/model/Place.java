/*
 * Named point whose coordinates are boxed Doubles, so either can be null while unset.
 */
package com.lordero.taskease.data.model;

public final class Place {

    public int id;
    public String name;
    public Double latitude;
    public Double longitude;

    public Place() {
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
