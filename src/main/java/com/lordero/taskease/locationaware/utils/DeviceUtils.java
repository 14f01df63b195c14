package com.lordero.taskease.locationaware.utils;

/** The type of D2SAsyncTasks' deviceUtils field, which the first commit declares and never uses. */
public final class DeviceUtils {
}
