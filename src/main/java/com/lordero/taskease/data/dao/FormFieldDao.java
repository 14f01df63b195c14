/*
 * Stores form field definitions in FormFieldTbl and reads them back as FormField objects, all
 * through static calls on LocationDatabase. saveFormField builds one row from a model object and
 * inserts it. The other methods answer one query each: whether an id exists, the highest
 * LastUpdatedvalue, or a raw ArrayList of FormField rows selected by form type, by grouping key or
 * by list-item flag. Each query method opens the database, closes its cursor and then the database
 * on the normal path, and does the same again in its catch block, so callers do no setup or
 * teardown.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.FormField;

import java.util.ArrayList;

public final class FormFieldDao {
    /**
     * Holds the outcome of the latest saveFormField call. Being static, it is shared by every
     * caller and overwritten on each save, and the method returns it right after setting it.
     */
    private static boolean insertSucceeded = false;

    /**
     * Copies every FormField member into a ContentValues keyed by FormFieldTbl column name and
     * inserts one row. It returns true for any insertRow result other than -1. No check for an
     * existing FormFieldId is made first.
     */
    public static boolean saveFormField(FormField formField) {
        ContentValues values = new ContentValues();
        values.put("FormFieldId", formField.id);
        values.put("FieldName", formField.name);

        values.put("EntryType", formField.code);
        values.put("FormTypeId", formField.type);

        // Column names here do not match the model member names, for example order goes to
        // LastUpdatedvalue and label to DefaultValues. The readers below take values back by
        // column position, not by these names, so a pairing must be kept as written when it is
        // changed.
        values.put("LastUpdatedvalue", formField.order);
        values.put("DefaultValues", formField.label);

        values.put("DisplayName", formField.suffix);
        values.put("CharLimit", formField.required);

        // IsGrouping is filled from visible, and getFormFieldsByFormType leaves out rows where it
        // is 1.
        values.put("IsGrouping", formField.visible);
        // GroupingKey is filled from selected and is the value getFormFieldsByGroup matches on.
        values.put("GroupingKey", formField.selected);

        // IsListItem comes from enabled, and LItemSeqOrder on the next line comes from readOnly.
        // getFormFieldsForListItems filters on the first and sorts on the second.
        values.put("IsListItem", formField.enabled);
        values.put("LItemSeqOrder", formField.readOnly);

        values.put("ContentTypeID", formField.maxLength);
        values.put("Format", formField.value);

        values.put("MobileEdit", formField.displayType);
        values.put("Visible", formField.status);

        values.put("Mandatory", formField.active);
        values.put("Validator", formField.extra);

        // DisplaySequence, taken from rowIndex, sets the order of getFormFieldsByFormType and
        // getFormFieldsByGroup.
        values.put("DisplaySequence", formField.rowIndex);
        values.put("IsOtherOption", formField.sortOrder);

        values.put("IsParent", formField.level);
        values.put("ParentID", formField.hint);

        values.put("ParentActionType", formField.defaultValue);
        values.put("ParentActionValue", formField.prefix);

        // Both getFormFieldsByFormType and getFormFieldsByGroup return only rows whose stored
        // ActiveFlag is exactly 1.
        values.put("ActiveFlag", formField.flags);

        // The database is opened just for this insert and closed right after.
        LocationDatabase.openDatabase();
        // Any insertRow result other than -1 is treated as a stored row.
        insertSucceeded = LocationDatabase.insertRow("FormFieldTbl", values) != -1;

        LocationDatabase.closeDatabase();
        return insertSucceeded;
    }

    /**
     * Reports whether at least one FormFieldTbl row has this FormFieldId by counting the rows of a
     * SELECT. The flag starts true and is cleared only in the zero-count branch. Both branches
     * close the cursor and the database before the method returns.
     */
    public static boolean formFieldExists(int formFieldId) {
        Cursor cursor = null;
        boolean success = true;

        try {
            // The id is an int, so concatenation yields plain digits, for example FormFieldId =42.
            String selectQuery = "Select * FROM FormFieldTbl where FormFieldId =" + formFieldId;

            LocationDatabase.openDatabase();

            cursor = LocationDatabase.rawQuery(selectQuery, new String[0]);
            // Any count above zero, including duplicates of the same id, leaves the result true.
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

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return success;
    }

    /**
     * Returns the largest LastUpdatedvalue, the column saveFormField fills from FormField.order.
     * If the query fails before the row is read, the exception is logged and the initial 0 is
     * returned.
     */
    public static int getMaxFormFieldLastUpdated() {
        Cursor cursor = null;
        int maxFieldFieldLastUpdate = 0;

        try {
            LocationDatabase.openDatabase();
            String selectQuery = "SELECT MAX(LastUpdatedvalue) FROM FormFieldTbl";

            cursor = LocationDatabase.rawQuery(selectQuery, new String[0]);

            // A MAX aggregate always yields exactly one row, so this loop body runs once.
            while (cursor.moveToNext()) {

                maxFieldFieldLastUpdate = cursor.getInt(0);

                // With a single row, isLast is true on the first pass, so the loop ends right
                // after the read.
                if (cursor.isLast())
                    break;
            }

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return maxFieldFieldLastUpdate;
    }

    /**
     * Returns the active, non-grouping fields of one form type as FormField objects in
     * DisplaySequence order. When nothing matches, or the query fails before the first row, the
     * list comes back empty.
     */
    public static ArrayList getFormFieldsByFormType(int formTypeId) {
        ArrayList formFieldList = new ArrayList();
        Cursor cursor = null;
        FormField formField = null;

        try {
            // In SQL, a comparison with NULL is never true, so a row whose IsGrouping is NULL also
            // fails the != 1 test and is left out. ActiveFlag must be exactly 1.
            String sql = "SELECT * FROM FormFieldTbl where FormTypeId =" + formTypeId + " AND IsGrouping != 1 AND ActiveFlag = 1 Order By DisplaySequence";

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                // A fresh object is made for each row. A NULL column leaves its member at whatever
                // value the FormField constructor gives it.
                formField = new FormField();

                // Columns are read by position, so these indexes follow the column order of
                // FormFieldTbl, and adding or reordering columns shifts every mapping below.
                // Integer.parseInt throws on text that is not a whole number, such as "1.0" or "".
                // That sends control to the catch, which stops the loop but keeps the rows already
                // added.
                if (cursor.getString(0) != null)
                    formField.id = Integer.parseInt(cursor.getString(0));

                if (cursor.getString(1) != null)
                    formField.type = Integer.parseInt(cursor.getString(1));

                if (cursor.getString(2) != null)
                    formField.name = cursor.getString(2);

                if (cursor.getString(3) != null)
                    formField.code = cursor.getString(3);

                if (cursor.getString(4) != null)
                    formField.label = cursor.getString(4);

                if (cursor.getString(5) != null)
                    formField.suffix = cursor.getString(5);

                if (cursor.getString(6) != null)
                    formField.required = Integer.parseInt(cursor.getString(6));

                if (cursor.getString(7) != null)
                    formField.visible = Integer.parseInt(cursor.getString(7));

                if (cursor.getString(8) != null)
                    formField.selected = Integer.parseInt(cursor.getString(8));

                if (cursor.getString(9) != null)
                    formField.order = Integer.parseInt(cursor.getString(9));

                if (cursor.getString(10) != null)
                    formField.enabled = Integer.parseInt(cursor.getString(10));

                if (cursor.getString(11) != null)
                    formField.readOnly = Integer.parseInt(cursor.getString(11));

                if (cursor.getString(12) != null)
                    formField.maxLength = Integer.parseInt(cursor.getString(12));

                if (cursor.getString(13) != null)
                    formField.value = cursor.getString(13);

                if (cursor.getString(14) != null)
                    formField.displayType = Integer.parseInt(cursor.getString(14));

                if (cursor.getString(15) != null)
                    formField.status = Integer.parseInt(cursor.getString(15));

                if (cursor.getString(16) != null)
                    formField.active = Integer.parseInt(cursor.getString(16));

                if (cursor.getString(17) != null)
                    formField.extra = cursor.getString(17);

                if (cursor.getString(18) != null)
                    formField.rowIndex = Integer.parseInt(cursor.getString(18));

                if (cursor.getString(19) != null)
                    formField.sortOrder = Integer.parseInt(cursor.getString(19));

                if (cursor.getString(20) != null)
                    formField.level = Integer.parseInt(cursor.getString(20));

                if (cursor.getString(21) != null)
                    formField.hint = cursor.getString(21);

                if (cursor.getString(22) != null)
                    formField.defaultValue = cursor.getString(22);

                if (cursor.getString(23) != null)
                    formField.prefix = cursor.getString(23);

                // This column is read with getInt directly rather than parsed from a string.
                if (cursor.getString(24) != null)
                    formField.flags = cursor.getInt(24);

                formFieldList.add(formField);

                // Stops after the last row. moveToNext would also return false on the next pass.
                if (cursor.isLast())
                    break;
            }
            // The cursor cannot be null here, since moveToNext above would already have thrown.
            cursor.close();

            LocationDatabase.closeDatabase();

        } catch (Exception ex) {
            // The rows added before the failure stay in the list, so a caller can receive a
            // partial result.
            Log.e("Exception", ex.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return formFieldList;
    }

    /**
     * Returns the active fields of one form type whose GroupingKey equals groupKey, in
     * DisplaySequence order. Unlike getFormFieldsByFormType, it has no IsGrouping filter, so
     * matching rows are included whatever their IsGrouping value. Columns 0 to 24 are copied by
     * position in the same way.
     */
    public static ArrayList getFormFieldsByGroup(int formTypeId, int groupKey) {
        ArrayList formFieldList = new ArrayList();
        Cursor cursor = null;
        FormField formField = null;

        try {
            // Both ids are ints joined into the SQL text, for example FormTypeId = 3 AND
            // GroupingKey = 7.
            String sql = "SELECT * FROM FormFieldTbl where FormTypeId = " + formTypeId + " AND GroupingKey = " + groupKey + " AND ActiveFlag = 1  Order By DisplaySequence";

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);

            while (cursor.moveToNext()) {
                formField = new FormField();

                if (cursor.getString(0) != null)
                    formField.id = Integer.parseInt(cursor.getString(0));

                if (cursor.getString(1) != null)
                    formField.type = Integer.parseInt(cursor.getString(1));

                if (cursor.getString(2) != null)
                    formField.name = cursor.getString(2);

                if (cursor.getString(3) != null)
                    formField.code = cursor.getString(3);

                if (cursor.getString(4) != null)
                    formField.label = cursor.getString(4);

                if (cursor.getString(5) != null)
                    formField.suffix = cursor.getString(5);

                if (cursor.getString(6) != null)
                    formField.required = Integer.parseInt(cursor.getString(6));

                if (cursor.getString(7) != null)
                    formField.visible = Integer.parseInt(cursor.getString(7));

                if (cursor.getString(8) != null)
                    formField.selected = Integer.parseInt(cursor.getString(8));

                if (cursor.getString(9) != null)
                    formField.order = Integer.parseInt(cursor.getString(9));

                if (cursor.getString(10) != null)
                    formField.enabled = Integer.parseInt(cursor.getString(10));

                if (cursor.getString(11) != null)
                    formField.readOnly = Integer.parseInt(cursor.getString(11));

                if (cursor.getString(12) != null)
                    formField.maxLength = Integer.parseInt(cursor.getString(12));

                if (cursor.getString(13) != null)
                    formField.value = cursor.getString(13);

                if (cursor.getString(14) != null)
                    formField.displayType = Integer.parseInt(cursor.getString(14));

                if (cursor.getString(15) != null)
                    formField.status = Integer.parseInt(cursor.getString(15));

                if (cursor.getString(16) != null)
                    formField.active = Integer.parseInt(cursor.getString(16));

                if (cursor.getString(17) != null)
                    formField.extra = cursor.getString(17);

                if (cursor.getString(18) != null)
                    formField.rowIndex = Integer.parseInt(cursor.getString(18));

                if (cursor.getString(19) != null)
                    formField.sortOrder = Integer.parseInt(cursor.getString(19));

                if (cursor.getString(20) != null)
                    formField.level = Integer.parseInt(cursor.getString(20));

                if (cursor.getString(21) != null)
                    formField.hint = cursor.getString(21);

                if (cursor.getString(22) != null)
                    formField.defaultValue = cursor.getString(22);

                if (cursor.getString(23) != null)
                    formField.prefix = cursor.getString(23);

                if (cursor.getString(24) != null)
                    formField.flags = cursor.getInt(24);


                formFieldList.add(formField);

                if (cursor.isLast())
                    break;
            }
            cursor.close();

            LocationDatabase.closeDatabase();
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return formFieldList;
    }

    /**
     * Returns the fields of a form type marked as list items, sorted by LItemSeqOrder. There is no
     * ActiveFlag filter here. Only columns 0 to 19 are copied, so level, hint, defaultValue,
     * prefix and flags keep their constructor values.
     */
    public static ArrayList getFormFieldsForListItems(int formTypeId) {
        ArrayList formFieldList = new ArrayList();

        Cursor cursor = null;
        FormField formField = null;

        try {
            // In SQLite, == is the same comparison as =.
            String sql = "SELECT * FROM FormFieldTbl where FormTypeId = " + formTypeId + " AND IsListItem == 1 Order By LItemSeqOrder";

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                formField = new FormField();

                if (cursor.getString(0) != null)
                    formField.id = Integer.parseInt(cursor.getString(0));

                if (cursor.getString(1) != null)
                    formField.type = Integer.parseInt(cursor.getString(1));

                if (cursor.getString(2) != null)
                    formField.name = cursor.getString(2);

                if (cursor.getString(3) != null)
                    formField.code = cursor.getString(3);

                if (cursor.getString(4) != null)
                    formField.label = cursor.getString(4);

                if (cursor.getString(5) != null)
                    formField.suffix = cursor.getString(5);

                if (cursor.getString(6) != null)
                    formField.required = Integer.parseInt(cursor.getString(6));

                if (cursor.getString(7) != null)
                    formField.visible = Integer.parseInt(cursor.getString(7));

                if (cursor.getString(8) != null)
                    formField.selected = Integer.parseInt(cursor.getString(8));

                if (cursor.getString(9) != null)
                    formField.order = Integer.parseInt(cursor.getString(9));

                if (cursor.getString(10) != null)
                    formField.enabled = Integer.parseInt(cursor.getString(10));

                if (cursor.getString(11) != null)
                    formField.readOnly = Integer.parseInt(cursor.getString(11));

                if (cursor.getString(12) != null)
                    formField.maxLength = Integer.parseInt(cursor.getString(12));

                if (cursor.getString(13) != null)
                    formField.value = cursor.getString(13);

                if (cursor.getString(14) != null)
                    formField.displayType = Integer.parseInt(cursor.getString(14));

                if (cursor.getString(15) != null)
                    formField.status = Integer.parseInt(cursor.getString(15));

                if (cursor.getString(16) != null)
                    formField.active = Integer.parseInt(cursor.getString(16));

                if (cursor.getString(17) != null)
                    formField.extra = cursor.getString(17);

                if (cursor.getString(18) != null)
                    formField.rowIndex = Integer.parseInt(cursor.getString(18));

                if (cursor.getString(19) != null)
                    formField.sortOrder = Integer.parseInt(cursor.getString(19));

                // Each row is added once all twenty columns have been copied; a parse failure on
                // any of them drops that row and every later one.
                formFieldList.add(formField);

                if (cursor.isLast())
                    break;
            }
            cursor.close();

            LocationDatabase.closeDatabase();

        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());

            if (cursor != null)
                cursor.close();
            LocationDatabase.closeDatabase();
        }

        return formFieldList;
    }

}
