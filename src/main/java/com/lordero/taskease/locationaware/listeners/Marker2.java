/*
 * Empty public class with no members or behavior of its own.
 */
package com.lordero.taskease.locationaware.listeners;

public final class Marker2 {

}
