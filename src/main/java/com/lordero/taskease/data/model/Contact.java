/*
 * Contact record whose type defaults to 0 and whose text form is its name, which may be null.
 */
package com.lordero.taskease.data.model;

public final class Contact {

    public int id;
    public String name;
    public String phone;
    public String email;
    public String photo;
    public int type;
    public boolean selected;

    public Contact() {
        this.type = 0;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
