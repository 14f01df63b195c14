/*
 * User profile holder with identity, email, photo, role and level fields.
 */
package com.lordero.taskease.data.model;

public final class Profile {

    public int id;
    public String name;
    public String email;
    public String photo;
    public int role;
    public int level;

    public Profile() {
    }
}
