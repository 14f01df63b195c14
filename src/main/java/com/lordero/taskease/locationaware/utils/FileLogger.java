package com.lordero.taskease.locationaware.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's log: one file a day in the root of external storage, named ".TE" + the day
 * (dd-MM-yyyy) + "Log.txt", the form that the log cleanup and the log upload look for. Each line
 * starts with the date and time it was written.
 */
public final class FileLogger {

    private static FileLogger instance;

    private FileLogger() {
    }

    public static synchronized FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    /** The log file of the given day (dd-MM-yyyy), whether or not it exists. */
    public static File getLogFile(String date) {
        return new File(Environment.getExternalStorageDirectory(), ".TE" + date + "Log.txt");
    }

    public synchronized void logMessage(String message) {
        String today = AppUtils.getCurrentDate();
        File file = getLogFile(today);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(today + " " + AppUtils.getCurrentTimeWithSeconds()
                    + " " + message + "\n");
        } catch (IOException e) {
            Log.e("FileLogger", "Cannot write " + file + ": " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("FileLogger", e.getMessage());
                }
            }
        }
    }

    /** A line naming the page and method, with the position the app had at the time. */
    public void logMessage(String page, String method, String message, double latitude,
            double longitude, String provider, float accuracy) {
        logMessage(page + " - " + method + " - " + message + " - Location: " + latitude + ","
                + longitude + " Provider: " + provider + " Accuracy: " + accuracy);
    }

    public void logAction(String page, String method, String message, double latitude,
            double longitude, String provider, float accuracy) {
        logMessage(page, method, message, latitude, longitude, provider, accuracy);
    }

    public void logLocation(String page, String method, String message, double latitude,
            double longitude, String provider, float accuracy) {
        logMessage(page, method, message, latitude, longitude, provider, accuracy);
    }

    public void log(String message) {
        logMessage(message);
    }
}
