/*
 * Reads single facts about sNotesTbl rows, looked up by SNotesId or TaskTypeId, through the static
 * LocationDatabase helper. Each method opens the database, runs one query and closes it before
 * returning. Ids are concatenated into the SQL as ints rather than bound as arguments.
 * getMobStatus combines the stored one-letter Status code with IsMobEndState, and
 * getSNotesStatusName maps the code to a display word. On failure a method logs the error and
 * returns its starting value or the rows read so far, and the list readers fill Reminder objects
 * from columns by position.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Reminder;

import java.util.ArrayList;
import java.util.List;

public final class SNotesTable {

  /**
   * Any matching row keeps the result true. Only a successful query that finds no rows sets it to
   * false.
   */
  public static boolean existsSNotes(int id) {
    // Treated as existing when the lookup fails.
    boolean exists = true;
    Cursor cursor = null;
    try {
      String sql = "Select * FROM sNotesTbl where SNotesId =" + id;
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      if (cursor.getCount() != 0) {
        if (cursor != null) cursor.close();
        LocationDatabase.closeDatabase();
      } else {
        if (cursor != null) cursor.close();
        LocationDatabase.closeDatabase();
        exists = false;
      }
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
    }
    return exists;
  }

  /**
   * The subquery picks the row with the largest rowId. On an empty table MAX returns NULL, no row
   * matches and 0 is returned.
   */
  public static int getLastUpdatedValue() {
    int lastUpdateValue = 0;
    Cursor cursor = null;
    try {
      String sql =
          "SELECT LastUpdatedvalue FROM sNotesTbl WHERE rowId = (SELECT MAX(rowId) FROM sNotesTbl)";
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        lastUpdateValue = cursor.getInt(0);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return lastUpdateValue;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return lastUpdateValue;
    }
  }

  /**
   * Returns the stored Status as rewritten by the end-state flag. If several rows match, the last
   * one read wins, and if none match the result is "".
   */
  public static String getMobStatus(int id) {
    String Status = "";
    Cursor cursor = null;
    try {
      String sql = "SELECT Status,IsMobEndState FROM sNotesTbl WHERE SNotesId = " + id;
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});

      while (cursor.moveToNext()) {
        Status = cursor.getString(0);
        if (Status == null) Status = "";
        int isEndState = cursor.getInt(1);
        // A NULL Status is read as "", so only the end state can change it.
        if (Status.equalsIgnoreCase("C") && isEndState == 1) {
          Status = "C";
        } else if (Status.equalsIgnoreCase("C") && isEndState != 1) {
          Status = "X";
        } else if (isEndState == 1) {
          Status = "C";
        }
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return Status;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return Status;
    }
  }

  /**
   * Rows whose IsMobVisible is not 1 are filtered out, so a hidden note gives the same "" as a
   * missing one.
   */
  public static String getSNotesCode(int id) {
    String sNotesCode = "";
    Cursor cursor = null;
    try {
      String sql =
          "SELECT SNotesCode FROM sNotesTbl WHERE IsMobVisible=1 AND SNotesId = " + id;
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        sNotesCode = cursor.getString(0);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return sNotesCode;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return sNotesCode;
    }
  }

  /**
   * Lists the visible notes of one task type, sorted by snotes_order. SQLite table names ignore
   * case, so SNotesTbl here and sNotesTbl elsewhere name the same table.
   */
  public static ArrayList<Reminder> getVisibleSNotesByTaskTypeOrdered(int id) {
    List<Reminder> RData = new ArrayList<Reminder>();
    Cursor cursor = null;
    try {
      String sql = "SELECT * FROM SNotesTbl where TaskTypeId=" + id + " AND IsMobVisible=1 order by snotes_order";
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        Reminder r = new Reminder();
        // Columns 0 to 8 map by position to id, title, message, hour, minute, enabled, day, month
        // and year. Every field except title and message goes through Integer.parseInt, so a
        // non-numeric value ends the scan and the list keeps only the earlier rows.
        if ((cursor.getString(0) != null)) {
          r.id = Integer.parseInt(cursor.getString(0));
        }
        if ((cursor.getString(1) != null)) {
          r.title = cursor.getString(1);
        }
        if ((cursor.getString(2) != null)) {
          r.message = cursor.getString(2);
        }
        if ((cursor.getString(3) != null)) {
          r.hour = Integer.parseInt(cursor.getString(3));
        }
        if ((cursor.getString(4) != null)) {
          r.minute = Integer.parseInt(cursor.getString(4));
        }
        if ((cursor.getString(5) != null)) {
          r.enabled = Integer.parseInt(cursor.getString(5));
        }
        if ((cursor.getString(6) != null)) {
          r.day = Integer.parseInt(cursor.getString(6));
        }
        if ((cursor.getString(7) != null)) {
          r.month = Integer.parseInt(cursor.getString(7));
        }
        if ((cursor.getString(8) != null)) {
          r.year = Integer.parseInt(cursor.getString(8));
        }
        RData.add(r);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Reminder>) RData;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Reminder>) RData;
    }
  }

  /**
   * Unlike getVisibleSNotesByTaskTypeOrdered, this sorts ascending by SNotesCode and fills only
   * the first five columns, leaving enabled and the date fields at their defaults.
   */
  public static ArrayList<Reminder> getVisibleSNotesByTaskType(int id) {
    List<Reminder> RData = new ArrayList<Reminder>();
    Cursor cursor = null;
    try {
      String sql =
          "SELECT * FROM sNotesTbl Where IsMobVisible=1 AND TaskTypeId = " + id + " order by \"SNotesCode\" ASC";
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        Reminder r = new Reminder();
        if ((cursor.getString(0) != null)) {
          r.id = Integer.parseInt(cursor.getString(0));
        }
        if ((cursor.getString(1) != null)) {
          r.title = cursor.getString(1);
        }
        if ((cursor.getString(2) != null)) {
          r.message = cursor.getString(2);
        }
        if ((cursor.getString(3) != null)) {
          r.hour = Integer.parseInt(cursor.getString(3));
        }
        if ((cursor.getString(4) != null)) {
          r.minute = Integer.parseInt(cursor.getString(4));
        }
        RData.add(r);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Reminder>) RData;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return (ArrayList<Reminder>) RData;
    }
  }

  /**
   * Reads the IsManidatory column for one note. A missing row or a failed query leaves the result
   * at 0.
   */
  public static int getIsMandatory(int id) {
    int isMandatory = 0;
    Cursor cursor = null;
    try {
      String sql = "SELECT IsManidatory FROM sNotesTbl WHERE SNotesId = " + id;
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        isMandatory = cursor.getInt(0);
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return isMandatory;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return isMandatory;
    }
  }

  public static String getSNotesStatusName(int id) {
    String Status = "";
    Cursor cursor = null;
    try {
      String sql = "SELECT Status FROM sNotesTbl WHERE SNotesId = " + id;
      LocationDatabase.openDatabase();
      cursor = LocationDatabase.rawQuery(sql, new String[] {});
      while (cursor.moveToNext()) {
        Status = cursor.getString(0);
        if (Status.equalsIgnoreCase("O")) {
          Status = "Open";
        } else if (Status.equalsIgnoreCase("I") || Status.equalsIgnoreCase("N")) {
          Status = "InProgress";
        } else if (Status.equalsIgnoreCase("C") || Status.equalsIgnoreCase("M")) {
          Status = "Completed";
        } else {
          Status = "Cancelled";
        }
        if (cursor.isLast()) break;
      }
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return Status;
    } catch (Exception e) {
      Log.e("Exception", e.getMessage());
      if (cursor != null) cursor.close();
      LocationDatabase.closeDatabase();
      return Status;
    }
  }

}
