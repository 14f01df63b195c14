/*
 * Looks up the name stored in ContentTypeTbl for one content id. It returns "No content type" when
 * the stored name is NULL, and null when the query throws.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;

public final class ContentTypeDao {
    public static String getContentName(int contentId) {
        String ContentName = null;
        LocationDatabase.openDatabase();
        // The id is concatenated into the SQL, e.g. 3 gives "select ContentName from
        // ContentTypeTbl where ContentID=3", which is why the argument array is empty.
        String SQL = "select ContentName from ContentTypeTbl" + " where ContentID=" + contentId;
        Cursor cursor = null;
        try {
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getString(0) != null) {
                    ContentName = cursor.getString(0);
                } else {
                    ContentName = "No content type";
                }
                cursor.close();
            }
        } catch (Exception e1) {
            if (cursor != null) {
                LocationDatabase.closeDatabase();
                cursor.close();
            }
            Log.e("Exception", e1.getMessage());
        }
        // Runs after both the try and the catch, so the database is closed on every path.
        LocationDatabase.closeDatabase();
        return ContentName;
    }
}
