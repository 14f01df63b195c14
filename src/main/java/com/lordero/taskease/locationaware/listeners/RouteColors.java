/*
 * Holds two parallel static tables for picking a route color: display labels and the matching
 * Android color ints.
 */
package com.lordero.taskease.locationaware.listeners;

import android.graphics.Color;

public final class RouteColors
{
    /**
     * Parallel to colors: labels[i] names colors[i]; keep order and length matching.
     */
    public static CharSequence[] labels =
    {
        "Green", "Yellow", "Black", "Blue",
        "Gray", "DkGray", "LtGray", "Cyan",
        "Magenta", "Red", "White"
    };
    /**
     * Entry i here must match labels[i], so an index picked from the labels reads its color here.
     */
    public static int[] colors =
    {
        Color.GREEN, Color.YELLOW, Color.BLACK, Color.BLUE,
        Color.GRAY, Color.DKGRAY, Color.LTGRAY, Color.CYAN,
        Color.MAGENTA, Color.RED, Color.WHITE
    };
}
