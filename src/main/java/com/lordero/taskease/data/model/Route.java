/*
 * One stop of a route with coordinates, address and an integer sequence, displayed by name.
 */
package com.lordero.taskease.data.model;

public final class Route {

    public int id;
    public String name;
    public double latitude;
    public double longitude;
    public int sequence;
    public String address;

    public Route() {
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
