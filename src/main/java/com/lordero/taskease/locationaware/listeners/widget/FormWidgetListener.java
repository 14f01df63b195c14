package com.lordero.taskease.locationaware.listeners.widget;

/**
 * Listener type of FormActivity's widgetListener field. No caller invokes a method on it.
 */
public interface FormWidgetListener {
}
