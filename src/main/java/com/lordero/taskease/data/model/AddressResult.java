package com.lordero.taskease.data.model;

/**
 * One address found for a place the user searched, as the address pickers list it.
 */
public final class AddressResult {

    public String address;
}
