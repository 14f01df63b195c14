package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Route;

import java.util.ArrayList;

/**
 * DAO for the MultipleCatLocs table — category-to-location assignments (a category can map to
 * multiple addresses).
 */
public final class CatLocDao {

    /**
     * Inserts a new category-location assignment.
     *
     * @param pLocation the route/location value object (category id, address, lat/lng, address name)
     * @return the result of the insert
     */
    public static long insertCatLoc(Route pLocation) {
        long isAdded;
        // No rowId is supplied, so the database assigns the row id that deleteByRowId,
        // getLocByRowId and updateCatLoc later match on.
        ContentValues initialValues = new ContentValues();
        initialValues.put("categoryId", pLocation.sequence);//CATEGORYID
        initialValues.put("cAddress", pLocation.name);//ADDRESS
        initialValues.put("cLatitude", pLocation.latitude);//LATITUDE
        initialValues.put("cLongitude", pLocation.longitude); //LONGITUDE
        initialValues.put("cAddrName", pLocation.address); //ADDRTITLE
        LocationDatabase.openDatabase();
        isAdded = LocationDatabase.insertRow("MultipleCatLocs", initialValues);
        LocationDatabase.closeDatabase();
        return isAdded;
    }

    /**
     * Deletes the category-location assignment with the given row id.
     *
     * @param catId the row id
     * @return the result of the delete
     */
    public static boolean deleteByRowId(long catId) {
        boolean isDeleted;
        LocationDatabase.openDatabase();
        // The match is on rowId, so only this one assignment is removed; other locations of the
        // same category stay.
        isDeleted = LocationDatabase.deleteRows("MultipleCatLocs", "rowId=" + catId, null);
        LocationDatabase.closeDatabase();
        return isDeleted;
    }

    /**
     * Loads all locations assigned to a category.
     *
     * @param mCategoryId the category id
     * @return ArrayList of {@link Route} location assignments, ordered by address
     */
    public static ArrayList getLocsByCategoryId(long mCategoryId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        Route location;
        try {
            String[] columns = {"rowId", "categoryId", "cAddress", "cLatitude", "cLongitude", "cAddrName"};
            LocationDatabase.openDatabase();
            // Rows come back sorted by address text, not in insertion order.
            cursor = LocationDatabase.queryDistinct("MultipleCatLocs", columns, "categoryId=" + mCategoryId, "cAddress ASC");
            while (cursor.moveToNext()) {
                location = new Route();
                // rowId and categoryId have no NULL check. A NULL or non-integer value throws and
                // ends the loop, returning only the earlier rows.
                location.id = Integer.parseInt(cursor.getString(0)); //row Id
                location.sequence = Integer.parseInt(cursor.getString(1));  // Category ID
                if (cursor.getString(2) != null) {
                    location.name = cursor.getString(2);  // Address
                } else {
                    // Missing values become placeholders ("Nil", 0.0, "No Title"), so callers
                    // never get null here. A stored 0.0 coordinate cannot be told apart from a
                    // missing one.
                    location.name = "Nil";
                }
                if (cursor.getString(3) != null) {
                    location.latitude = Double.parseDouble(cursor.getString(3));  //Latitude
                } else {
                    location.latitude = 0.0;
                }
                if (cursor.getString(4) != null) {
                    location.longitude = Double.parseDouble(cursor.getString(4)); // Longitude
                } else {
                    location.longitude = 0.0;
                }
                if (cursor.getString(5) != null) {
                    location.address = cursor.getString(5);  // Address Title
                } else {
                    location.address = "No Title";
                }
                arrayList.add(location);
                if (cursor.isLast()) break;
            }
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            // The rows read before the failure are still returned.
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
            Log.d("MultiCatLocsService", ex.getMessage());
        }
        return arrayList;
    }

    /**
     * Loads a single category-location assignment by its row id.
     *
     * @param rowId the row id
     * @return the matching {@link Route} assignment, or an empty route if not found
     */
    public static Route getLocByRowId(long rowId) {
        Cursor cursor = null;
        Route location = new Route();
        try {
            String[] columns = {"rowId", "categoryId", "cAddress", "cLatitude", "cLongitude", "cAddrName"};
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.queryDistinct("MultipleCatLocs", columns, "rowId=" + rowId, "cAddress ASC");
            if (cursor != null) {
                // If no row matches, moveToFirst returns false and the next read throws. The catch
                // then returns the new Route with only its default fields.
                cursor.moveToFirst();
                location.id = Integer.parseInt(cursor.getString(0)); //row Id
                location.sequence = Integer.parseInt(cursor.getString(1));  // Category ID
                if (cursor.getString(2) != null) {
                    location.name = cursor.getString(2);  // Address
                } else {
                    location.name = "Nil";
                }
                if (cursor.getString(3) != null) {
                    location.latitude = Double.parseDouble(cursor.getString(3));  //Latitude
                } else {
                    location.latitude = 0.0;
                }
                if (cursor.getString(4) != null) {
                    location.longitude = Double.parseDouble(cursor.getString(4)); // Longitude
                } else {
                    location.longitude = 0.0;
                }
                if (cursor.getString(5) != null) {
                    location.address = cursor.getString(5);  // Address Title
                } else {
                    location.address = "No Title";
                }
            }
            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return location;
    }

    /**
     * Updates an existing category-location assignment, matched by row id.
     *
     * @param pLocation the route/location value object with updated fields
     * @return the result of the update
     */
    public static boolean updateCatLoc(Route pLocation) {
        boolean isUpdated = false;
        ContentValues updateValues = new ContentValues();
        updateValues.put("categoryId", pLocation.sequence);//CATEGORYID
        updateValues.put("cAddress", pLocation.name);//ADDRESS
        updateValues.put("cLatitude", pLocation.latitude);//LATITUDE
        updateValues.put("cLongitude", pLocation.longitude); //LONGITUDE
        updateValues.put("cAddrName", pLocation.address); //ADDRTITLE
        LocationDatabase.openDatabase();
        // All five columns are overwritten from pLocation, so any field left unset on it replaces
        // the stored value. The row is chosen by pLocation.id alone.
        isUpdated = LocationDatabase.updateRows("MultipleCatLocs", updateValues, "rowId=" + pLocation.id, null);
        LocationDatabase.closeDatabase();
        return isUpdated;
    }
}
