/*
 * Turns rows of CustomFieldTbl into lists of form-field objects for a given task type. It also
 * answers two bookkeeping questions: the highest LastUpdatedValue, and whether a field with a
 * given CFormFieldId exists. Every method builds its SQL by concatenating integer arguments, opens
 * the database, walks the cursor and closes both the cursor and the database. On failure they
 * close the same way from the catch block. The three FormItem readers use SELECT * and address
 * columns by position, so they depend on the table's column order. On an exception they return the
 * rows already collected rather than throwing.
 */
package com.lordero.taskease.data.dao;

import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Task;

import java.util.ArrayList;

public final class CustomFieldDao {

    /**
     * Returns the active, non-grouping fields of one task type in DisplaySequence order, one
     * FormItem per row. An unknown type gives an empty list.
     */
    public static ArrayList getFieldsByTaskType(int typeId) {
        ArrayList<FormItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Example for typeId 5: "SELECT * FROM CustomFieldTbl where TaskTypeId = 5 AND
            // IsGrouping != 1 AND ActiveFlag = 1 Order By DisplaySequence".
            String SQL = "SELECT * FROM CustomFieldTbl " + "where TaskTypeId = " + typeId + " AND IsGrouping != 1"
                    + " AND ActiveFlag = 1" + " Order By DisplaySequence";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            while (cursor.moveToNext()) {
                FormItem details = new FormItem();
                // Each null check leaves the FormItem field at its default when the column is
                // NULL, instead of passing null to parseInt.
                if (cursor.getString(0) != null) {
                    // Numeric columns are read as text and parsed. A non-numeric value throws
                    // NumberFormatException, which drops the current row and ends the loop through
                    // the catch.
                    details.id = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    details.type = Integer.parseInt(cursor.getString(1));
                }
                if (cursor.getString(2) != null) {
                    details.name = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    details.code = cursor.getString(3);
                }
                if (cursor.getString(4) != null) {
                    details.label = cursor.getString(4);
                }
                if (cursor.getString(5) != null) {
                    details.prefix = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    details.status = Integer.parseInt(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    details.order = Integer.parseInt(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    details.flags = Integer.parseInt(cursor.getString(8));
                }
                if (cursor.getString(9) != null) {
                    details.level = Integer.parseInt(cursor.getString(9));
                }
                // Position 10 is skipped; these reads go from 9 to 11.
                if (cursor.getString(11) != null) {
                    details.suffix = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    details.selected = Integer.parseInt(cursor.getString(12));
                }
                if (cursor.getString(13) != null) {
                    details.maxLength = Integer.parseInt(cursor.getString(13));
                }
                if (cursor.getString(14) != null) {
                    details.required = Integer.parseInt(cursor.getString(14));
                }
                if (cursor.getString(15) != null) {
                    details.minLength = Integer.parseInt(cursor.getString(15));
                }
                // Positions 16 and 17 are not read; mapping resumes at 18.
                if (cursor.getString(18) != null) {
                    details.rowIndex = Integer.parseInt(cursor.getString(18));
                }
                if (cursor.getString(19) != null) {
                    details.enabled = Integer.parseInt(cursor.getString(19));
                }
                if (cursor.getString(20) != null) {
                    details.taskId = Integer.parseInt(cursor.getString(20));
                }
                if (cursor.getString(21) != null) {
                    details.value = cursor.getString(21);
                }
                if (cursor.getString(22) != null) {
                    details.hint = cursor.getString(22);
                }
                if (cursor.getString(23) != null) {
                    details.defaultValue = cursor.getString(23);
                }
                if (cursor.getString(24) != null) {
                    // Unlike the other numeric columns, sortOrder is read directly with getInt
                    // rather than parsed from text.
                    details.sortOrder = cursor.getInt(24);
                }
                list.add(details);
                // Stops after the last row; otherwise moveToNext would end the loop at the same
                // point.
                if (cursor.isLast())
                    break;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();

        }
        return list;
    }

    /**
     * Returns lightweight descriptors of a task type's fields packed into Task objects: FieldName
     * goes into title, DisplayName into description, EntryType into dueDate, and Visible, parsed
     * as an integer, into status.
     */
    public static ArrayList getFieldDescriptors(int typeId) {
        ArrayList<Task> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No ActiveFlag or IsGrouping filter here, so inactive and grouping rows are included.
            // The explicit column list makes positions 0–3 match the reads below.
            String SQL = "SELECT " + " FieldName,DisplayName,EntryType,Visible " + " FROM CustomFieldTbl " + "where TaskTypeId = " + typeId
                    + " Order By DisplaySequence";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            while (cursor.moveToNext()) {
                Task taskDetails = new Task();
                if (cursor.getString(0) != null) {
                    taskDetails.title = cursor.getString(0);
                }
                if (cursor.getString(1) != null) {
                    taskDetails.description = cursor.getString(1);
                }
                if (cursor.getString(2) != null) {
                    taskDetails.dueDate = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    // Visible must be numeric text; anything else throws and ends the list at the
                    // previous row.
                    taskDetails.status = Integer.parseInt(cursor.getString(3));
                }
                list.add(taskDetails);
                if (cursor.isLast())
                    break;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return list;
    }

    /**
     * Returns the largest LastUpdatedValue in the table, or the initial 0 when the query throws.
     */
    public static int getMaxLastUpdatedValue() {
        int maxUpdatedValue = 0;
        Cursor cursor = null;
        try {
            LocationDatabase.openDatabase();
            String SQL = "SELECT MAX(LastUpdatedValue) FROM CustomFieldTbl";
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            // An aggregate without GROUP BY returns exactly one row, so this loop runs once.
            while (cursor.moveToNext()) {
                maxUpdatedValue = cursor.getInt(0);
                if (cursor.isLast())
                    break;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return maxUpdatedValue;
    }

    /**
     * Reports whether any row has the given CFormFieldId. Only an empty result clears the flag, so
     * an exception leaves it true.
     */
    public static boolean hasField(int fieldServerId) {
        Cursor cursor = null;
        boolean hasField = true;
        try {
            // Example: 42 gives "Select * FROM CustomFieldTbl where CFormFieldId =42"; only the
            // row count is used.
            String SQL = "Select * FROM CustomFieldTbl where CFormFieldId =" + fieldServerId;
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            // Both branches close the cursor and the database; they differ only in clearing the
            // flag.
            if (cursor.getCount() == 0) {
                hasField = false;
                if (cursor != null) {
                    cursor.close();
                }
                LocationDatabase.closeDatabase();
            } else {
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
        return hasField;
    }

    /**
     * Returns the active fields of one task type that share a GroupingKey, in DisplaySequence
     * order. Unlike getFieldsByTaskType there is no IsGrouping filter, so rows are included
     * whatever their IsGrouping value.
     */
    public static ArrayList getFieldsByGroup(int typeId, int groupKey) {
        ArrayList<FormItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Example for typeId 5 and groupKey 2: "... where TaskTypeId = 5 AND GroupingKey = 2
            // AND ActiveFlag = 1 Order By DisplaySequence".
            String SQL = "SELECT * FROM CustomFieldTbl " + "where TaskTypeId = " + typeId + " AND GroupingKey = " + groupKey
                    + " AND ActiveFlag = 1" + " Order By DisplaySequence";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            // Uses the same positional mapping as getFieldsByTaskType. A change to the table's
            // column order must be matched in all three readers.
            while (cursor.moveToNext()) {
                FormItem details = new FormItem();
                if (cursor.getString(0) != null) {
                    details.id = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    details.type = Integer.parseInt(cursor.getString(1));
                }
                if (cursor.getString(2) != null) {
                    details.name = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    details.code = cursor.getString(3);
                }
                if (cursor.getString(4) != null) {
                    details.label = cursor.getString(4);
                }
                if (cursor.getString(5) != null) {
                    details.prefix = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    details.status = Integer.parseInt(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    details.order = Integer.parseInt(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    details.flags = Integer.parseInt(cursor.getString(8));
                }
                if (cursor.getString(9) != null) {
                    details.level = Integer.parseInt(cursor.getString(9));
                }
                if (cursor.getString(11) != null) {
                    details.suffix = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    details.selected = Integer.parseInt(cursor.getString(12));
                }
                if (cursor.getString(13) != null) {
                    details.maxLength = Integer.parseInt(cursor.getString(13));
                }
                if (cursor.getString(14) != null) {
                    details.required = Integer.parseInt(cursor.getString(14));
                }
                if (cursor.getString(15) != null) {
                    details.minLength = Integer.parseInt(cursor.getString(15));
                }
                if (cursor.getString(18) != null) {
                    details.rowIndex = Integer.parseInt(cursor.getString(18));
                }
                if (cursor.getString(19) != null) {
                    details.enabled = Integer.parseInt(cursor.getString(19));
                }
                if (cursor.getString(20) != null) {
                    details.taskId = Integer.parseInt(cursor.getString(20));
                }
                if (cursor.getString(21) != null) {
                    details.value = cursor.getString(21);
                }
                if (cursor.getString(22) != null) {
                    details.hint = cursor.getString(22);
                }
                if (cursor.getString(23) != null) {
                    details.defaultValue = cursor.getString(23);
                }
                if (cursor.getString(24) != null) {
                    details.sortOrder = cursor.getInt(24);
                }
                list.add(details);
                if (cursor.isLast())
                    break;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return list;
    }

    /**
     * Returns the active fields flagged IsListItem = 1 for a task type, ordered by LItemSeqOrder
     * rather than DisplaySequence.
     */
    public static ArrayList getListItemFields(int taskTypeId) {
        ArrayList<FormItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String SQL = "SELECT * FROM CustomFieldTbl " + "where TaskTypeId = " + taskTypeId + " AND IsListItem = 1 AND ActiveFlag=1" + " Order By LItemSeqOrder";
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(SQL, new String[]{});
            while (cursor.moveToNext()) {
                FormItem details = new FormItem();
                if (cursor.getString(0) != null) {
                    details.id = Integer.parseInt(cursor.getString(0));
                }
                if (cursor.getString(1) != null) {
                    details.type = Integer.parseInt(cursor.getString(1));
                }
                if (cursor.getString(2) != null) {
                    details.name = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    details.code = cursor.getString(3);
                }
                if (cursor.getString(4) != null) {
                    details.label = cursor.getString(4);
                }
                if (cursor.getString(5) != null) {
                    details.prefix = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    details.status = Integer.parseInt(cursor.getString(6));
                }
                if (cursor.getString(7) != null) {
                    details.order = Integer.parseInt(cursor.getString(7));
                }
                if (cursor.getString(8) != null) {
                    details.flags = Integer.parseInt(cursor.getString(8));
                }
                if (cursor.getString(9) != null) {
                    details.level = Integer.parseInt(cursor.getString(9));
                }
                // As in the other readers, position 10 is skipped.
                if (cursor.getString(11) != null) {
                    details.suffix = cursor.getString(11);
                }
                if (cursor.getString(12) != null) {
                    details.selected = Integer.parseInt(cursor.getString(12));
                }
                if (cursor.getString(13) != null) {
                    details.maxLength = Integer.parseInt(cursor.getString(13));
                }
                if (cursor.getString(14) != null) {
                    details.required = Integer.parseInt(cursor.getString(14));
                }
                if (cursor.getString(15) != null) {
                    details.minLength = Integer.parseInt(cursor.getString(15));
                }
                // Only positions up to 15 are mapped here, so rowIndex, enabled, taskId, value,
                // hint, defaultValue and sortOrder stay at their FormItem defaults for list items.
                list.add(details);
                if (cursor.isLast())
                    break;
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return list;
    }
}
