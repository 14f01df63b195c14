package com.lordero.taskease.locationaware.datetime;

import java.util.Calendar;

/**
 * Callback for date-time picker.
 */
public interface DateTimeCallback {
    /**
     * Called with the chosen date and time.
     *
     * @param datetime  the value set
     * @param dayIndex  selected day index.
     * @param amPmIndex am/pm index in the given list.
     * @param hours     hours.
     * @param minutes   minutes.
     * @param tag       dialog tag.
     */
    void onDateTimeSet(Calendar datetime,
                       int dayIndex,
                       int amPmIndex,
                       int hours,
                       int minutes,
                       String tag);
}
