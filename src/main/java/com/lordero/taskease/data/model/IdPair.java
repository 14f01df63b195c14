/*
 * Holds an integer id together with an integer value.
 */
package com.lordero.taskease.data.model;

public final class IdPair {

    public int id;
    public int value;

    public IdPair() {
    }
}
