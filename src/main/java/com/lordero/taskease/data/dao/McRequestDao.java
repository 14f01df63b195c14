package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Note;

import java.util.ArrayList;

/**
 * DAO for the McRequestTbl table.
 */
public final class McRequestDao {

    /**
     * Checks whether a request with the given id exists.
     *
     * @param reqId the request id
     * @return {@code true} if the request exists or the lookup failed, {@code false} otherwise
     */
    public static boolean existsByReqId(int reqId) {
        // Only an empty result clears this flag. If the query throws, the method still returns
        // true.
        boolean isExists = true;
        Cursor cursor = null;
        try {
            String QUERY2 = "Select * FROM McRequestTbl where ReqId =" + reqId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(QUERY2, new String[]{});
            if (cursor.getCount() != 0) {
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {
                isExists = false;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();

        }
        return isExists;
    }

    /**
     * Loads the first request — the query is limited to a single result.
     *
     * @return list of request {@link Note} rows (at most 1)
     */
    public static ArrayList getRequests() {
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        Note pNote;
        try {
            // There is no ORDER BY, so when several requests are stored, this query does not fix
            // which one comes back.
            String QUERY = "SELECT * FROM McRequestTbl LIMIT(1)";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(QUERY, new String[]{});
            while (cursor.moveToNext()) {
                pNote = new Note();
                if (cursor.getString(0) != null) {
                    // A ReqId that is not an integer throws here, and the catch returns an empty
                    // list.
                    pNote.reqId = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    pNote.key = cursor.getString(1);
                }
                if (cursor.getString(2) != null) {
                    pNote.value = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    pNote.others = cursor.getString(3);
                }
                arrayList.add(pNote);
                if (cursor.isLast()) break;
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
     * Deletes the request with the given id.
     *
     * @param reqId the request id
     * @return the result of the delete
     */
    public static boolean deleteByReqId(int reqId) {
        boolean isDeleted = false;
        LocationDatabase.openDatabase();
        // Removes every row with this ReqId. The result is whatever deleteRows reports.
        isDeleted = LocationDatabase.deleteRows("McRequestTbl", "ReqId=" + reqId, null);
        LocationDatabase.closeDatabase();
        return isDeleted;
    }
}
