/*
 * Reads FormTaskTypeTbl, which pairs task types with form types. One method returns the highest
 * LastUpdatedValue and the other checks whether a row with a given ItemId exists. Both open the
 * database, run one raw query, and close the cursor and the database on both the normal and the
 * exception path.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;

public final class FormTaskTypeDao {

    /**
     * MAX always yields one row, and its value is returned. If the query fails before the row is
     * read, the initial 0 is kept, and this catch does not log.
     */
    public static int getMaxFormTaskTypeLastUpdated() {
        Cursor cursor = null;
        int maxCategoryLastUpdate = 0;

        try {
            LocationDatabase.openDatabase();
            String selectQuery = "SELECT MAX(LastUpdatedValue) FROM FormTaskTypeTbl";
            cursor = LocationDatabase.rawQuery(selectQuery, new String[0]);

            while (cursor.moveToNext()) {
                maxCategoryLastUpdate = cursor.getInt(0);

                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }
        return maxCategoryLastUpdate;
    }

    /**
     * Returns true when at least one row has this ItemId; only a zero count clears the flag.
     */
    public static boolean formTaskTypeExists(int taskTypeId) {
        Cursor cursor = null;
        boolean success = true;

        try {
            String selectQuery = "Select * FROM FormTaskTypeTbl where ItemId =" + taskTypeId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(selectQuery, new String[0]);

            if (cursor.getCount() != 0) {
                if (cursor != null)
                    cursor.close();

                LocationDatabase.closeDatabase();
            } else {
                if (cursor != null)
                    cursor.close();

                LocationDatabase.closeDatabase();
                success = false;
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return success;
    }

}
