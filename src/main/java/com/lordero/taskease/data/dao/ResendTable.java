/*
 * Reads and writes ResendTbl rows through the static LocationDatabase helper, using Tag objects to
 * carry the values. insertResend stores name, color and count as Type, Data and SyncStatus. The
 * readers fill id, name and color from the first three columns of SELECT *. The methods are static
 * and wrap a single statement in openDatabase and closeDatabase, so callers need no setup. When a
 * read fails, the error is logged and the method returns the rows gathered before it, which may be
 * an empty list.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Tag;

import java.util.ArrayList;
import java.util.List;

public final class ResendTable {

  /**
   * Returns up to ten rows whose Type equals the given value, which is bound as a query argument.
   * There is no ORDER BY, so SQLite decides which ten rows come back.
   */
  public static ArrayList<Tag> getTopResendByType(String type) {
    List<Tag> RData = new ArrayList<Tag>();
    Cursor cursor = null;
    try {
      String sql = "SELECT * FROM ResendTbl where Type = ? LIMIT(10)";
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {type});
      while (cursor.moveToNext()) {
        Tag r = new Tag();
        // Columns are read by position, so the table's column order decides which fields get set.
        // A NULL leaves the Tag field at its default. A non-numeric first column throws, which
        // ends the scan and returns only the rows read so far.
        if ((cursor.getString(0) != null)) {
          r.id = Integer.parseInt(cursor.getString(0));
        }
        if ((cursor.getString(1) != null)) {
          r.name = cursor.getString(1);
        }
        if ((cursor.getString(2) != null)) {
          r.color = cursor.getString(2);
        }
        RData.add(r);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Tag>) RData;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Tag>) RData;
    }
  }

  /**
   * Uses the same row mapping as getTopResendByType but is capped at one row, so the list holds
   * zero or one Tag.
   */
  public static ArrayList<Tag> getFirstResendByType(String type) {
    List<Tag> RData = new ArrayList<Tag>();
    Cursor cursor = null;
    try {
      String sql = "SELECT * FROM ResendTbl where Type = ? LIMIT(1)";
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {type});
      while (cursor.moveToNext()) {
        Tag r = new Tag();
        if ((cursor.getString(0) != null)) {
          r.id = Integer.parseInt(cursor.getString(0));
        }
        if ((cursor.getString(1) != null)) {
          r.name = cursor.getString(1);
        }
        if ((cursor.getString(2) != null)) {
          r.color = cursor.getString(2);
        }
        RData.add(r);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Tag>) RData;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Tag>) RData;
    }
  }

  /**
   * Writes one row with no exception handling, so any failure from LocationDatabase reaches the
   * caller. The returned id is whatever insertRow reports, because the initial -1 is always
   * overwritten.
   */
  public static long insertResend(Tag r) {
    long id = -1;
    ContentValues values = new ContentValues();
    values.put("Type", r.name);
    values.put("Data", r.color);
    values.put("SyncStatus", Integer.valueOf(r.count));
    LocationDatabase.openDatabase();
    id = LocationDatabase.insertRow("ResendTbl", values);
    LocationDatabase.closeDatabase();
    return id;
  }

  /**
   * The int id is concatenated into the where clause to match rows by ResendId, and the result is
   * whatever deleteRows returns.
   */
  public static boolean deleteResend(int id) {
    boolean isDeleted = false;
    LocationDatabase.openDatabase();
    isDeleted = LocationDatabase.deleteRows("ResendTbl", "ResendId=" + id, null);
    LocationDatabase.closeDatabase();
    return isDeleted;
  }

  /**
   * Data is bound as an argument, so every row whose Data equals it exactly is removed. On
   * SQLException the stack trace is printed and false is returned.
   */
  public static boolean deleteResendByData(String data) {
    boolean isDeleted = false;
    try {
      LocationDatabase.openDatabase();
      isDeleted = LocationDatabase.deleteRows("ResendTbl", "Data=?", new String[] {data});
      LocationDatabase.closeDatabase();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return isDeleted;
  }

  public static ArrayList<Tag> getNewResends() {
    List<Tag> RData = new ArrayList<Tag>();
    Cursor cursor = null;
    try {
      // Type is fixed to the literal 'N', so no arguments are bound and an empty array is passed.
      String sql = "SELECT * FROM ResendTbl where Type = 'N'";
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        Tag r = new Tag();
        if ((cursor.getString(0) != null)) {
          r.id = Integer.parseInt(cursor.getString(0));
        }
        if ((cursor.getString(1) != null)) {
          r.name = cursor.getString(1);
        }
        if ((cursor.getString(2) != null)) {
          r.color = cursor.getString(2);
        }
        RData.add(r);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Tag>) RData;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Tag>) RData;
    }
  }

}
