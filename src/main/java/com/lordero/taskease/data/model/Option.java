/*
 * Selectable option with id, code, label and name, displayed by its label.
 */
package com.lordero.taskease.data.model;

public final class Option {

    public int id;
    public String code;
    public String label;
    public String name;

    public Option() {
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
