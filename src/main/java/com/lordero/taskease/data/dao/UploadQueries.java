/*
 * Maintains rows of UploadTbl and DownloadDocument through LocationDatabase: deleting an upload by
 * file name, stamping loc_id and backend_id onto rows that still hold 0, and reading the first
 * UploadTbl row into a Profile. setUploadLocId only touches rows whose loc_id and backend_id are
 * both 0, and setUploadBackendId only touches rows that already carry the given loc_id, so a row
 * gets its loc_id before it can get a backend_id. The cursor-based methods open the database, run
 * one statement and close the cursor and database on both the normal and catch paths.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Profile;

import java.util.ArrayList;

public final class UploadQueries {
    /**
     * The file name is bound as a parameter; the result is whatever deleteRows reports, and with
     * no catch here any exception reaches the caller.
     */
    public static boolean deleteUploadByFileName(String fileName) {
        LocationDatabase.openDatabase();
        boolean deleteRows = LocationDatabase.deleteRows("UploadTbl", "file_name=?", new String[]{fileName});
        LocationDatabase.closeDatabase();
        return deleteRows;
    }

    // The UPDATE statements below run through rawQuery and are executed when the cursor is stepped.
    public static int setUploadLocId(int locId) {
        int result = 0;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            // locId is written into the SQL text as an int; only rows with loc_id 0 and backend_id
            // 0 change.
            cursor = LocationDatabase.rawQuery("UPDATE  UploadTbl  SET  loc_id=" + locId + " where loc_id=0 and backend_id=0", new String[0]);
            // An UPDATE returns no result rows, so the loop body does not run and result stays 0;
            // the method's return value does not reflect how many rows changed.
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * Sets backend_id on UploadTbl rows with the given loc_id whose backend_id is still 0, leaving
     * rows that already have one untouched; the return value stays 0 as in setUploadLocId.
     */
    public static int setUploadBackendId(int locId, int backendId) {
        int result = 0;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("UPDATE  UploadTbl  SET  backend_id=" + backendId + " where loc_id=" + locId + " and backend_id=0", new String[0]);
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * Same rule as setUploadBackendId applied to DownloadDocument: only rows with this loc_id and
     * backend_id 0 are updated.
     */
    public static int setDocumentBackendId(int locId, int backendId) {
        int result = 0;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("UPDATE  DownloadDocument  SET  backend_id=" + backendId + " where loc_id=" + locId + " and backend_id=0", new String[0]);
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * LIMIT(1) caps the query at one row, so the list holds zero or one Profile; column 1 becomes
     * name and column 6 photo, by position.
     */
    public static ArrayList getAllUploads() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT * FROM UploadTbl LIMIT(1)", new String[0]);
            while (cursor.moveToNext()) {
                Profile profile = new Profile();
                if (cursor.getString(1) != null) {
                    profile.name = cursor.getString(1);
                }
                if (cursor.getString(6) != null) {
                    profile.photo = cursor.getString(6);
                }
                arrayList.add(profile);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return arrayList;
    }

    /**
     * Runs the same one-row query as getAllUploads but returns the Profile itself, or null when
     * UploadTbl is empty or the read fails.
     */
    public static Profile getFirstUpload() {
        Profile profile = null;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery("SELECT * FROM UploadTbl LIMIT(1)", new String[0]);
            while (cursor.moveToNext()) {
                profile = new Profile();
                if (cursor.getString(1) != null) {
                    profile.name = cursor.getString(1);
                }
                if (cursor.getString(6) != null) {
                    profile.photo = cursor.getString(6);
                }
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return profile;
    }
}
