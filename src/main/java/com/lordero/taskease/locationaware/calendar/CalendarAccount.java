/*
 * Holds one calendar's id, display name and owner account, and prints as its display name.
 */
package com.lordero.taskease.locationaware.calendar;

/**
 * Wrapper for Calendar entry
 */
public final class CalendarAccount {
    public String id;
    public String displayName;
    public String accountName;

    /**
     * The arguments are not in field order: the first becomes accountName and the last becomes id.
     */
    public CalendarAccount(String ownerAcct, String displayName, String calid) {
        id = calid;
        this.displayName = displayName;
        accountName = ownerAcct;
    }

    @Override
    public final String toString() {
        return displayName;
    }
}
