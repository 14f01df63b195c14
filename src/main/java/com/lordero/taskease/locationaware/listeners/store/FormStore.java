package com.lordero.taskease.locationaware.listeners.store;

/**
 * Type of FormActivity's formStore field, which nothing sets or reads.
 */
public final class FormStore {
}
