package com.lordero.taskease.locationaware.listeners.widget;

/**
 * Type of FormActivity's formWidget field, which nothing sets or reads.
 */
public final class FormWidget {
}
