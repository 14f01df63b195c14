/*
 * Stores and reads rows of the DownloadDocument table through LocationDatabase. Writers turn
 * DocumentItem fields into named ContentValues columns, while readers map cursor columns back by
 * position. Public methods open the database, run their statements and close it. The private
 * helpers documentExists, hasDocumentsForLocation, getDocumentName and getReferenceType query
 * without opening, so they are called only from public methods that already hold the database
 * open. Most methods catch errors, and readers then return whatever they built before the failure.
 */
package com.lordero.taskease.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadDocumentStore {

    /**
     * Writes one row with loc_id but without IsBackEnd, so IsBackEnd takes the table's default;
     * saveDocuments does the reverse. The value returned is whatever LocationDatabase.insertRow
     * reports, and no failure is caught here.
     */
    public static long insertDocument(DocumentItem docItem){

        long result = 0;
        ContentValues values = new ContentValues();
        values.put("DocumentId", docItem.documentId);
        values.put("ReferenceID", docItem.referenceId);
        values.put("DocumentName", docItem.documentName);
        values.put("Description", docItem.description);
        values.put("DocumentNameId", docItem.documentNameId);
        values.put("Size", docItem.size);
        values.put("DocumentType", docItem.documentType);
        values.put("Remarks", docItem.remarks);
        values.put("LastUpdatedValue", docItem.lastUpdatedValue);
        values.put("ReferenceType", docItem.referenceType);
        values.put("loc_id", docItem.locId);

        LocationDatabase.openDatabase();
        result = LocationDatabase.insertRow("DownloadDocument", values);
        LocationDatabase.closeDatabase();

        return result;
    }

    /** Updates the document matched by its name and reference id.
     * @param docItem */
    public static boolean updateDocumentByName(DocumentItem docItem){

        boolean result = false;
        try{
            ContentValues values = new ContentValues();
            // DocumentName and ReferenceID are written back with the same values the where clause
            // matches on, so only DocumentId, DocumentNameId and LastUpdatedValue can change for a
            // matched row.
            values.put("DocumentId", docItem.documentId);
            values.put("DocumentName", docItem.documentName);
            values.put("DocumentNameId", docItem.documentNameId);
            values.put("ReferenceID", docItem.referenceId);
            values.put("LastUpdatedValue", docItem.lastUpdatedValue);

            LocationDatabase.openDatabase();
            String whereClause = "DocumentName=? AND ReferenceID=?";
            // Selection arguments are strings, so the int reference id is converted before it is
            // bound against ReferenceID.
            String referenceID = String.valueOf(docItem.referenceId);
            String[] whereArgs = new String[]{docItem.documentName, referenceID};
            result = LocationDatabase.updateRows("DownloadDocument", values, whereClause, whereArgs);
            LocationDatabase.closeDatabase();
        }
        catch (Exception exp) {
            // A thrown exception is logged and turns the result into false.
            Log.e("Exception", exp.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Opens the database once for the whole loop, because hasDocumentsForLocation queries without
     * opening it. For each pending task that already has rows at its loc_id, the task's syncStatus
     * is copied into IsBackEnd of all those rows; tasks without documents are skipped.
     */
    public static JSONArray markBackEndDocuments(ArrayList<TaskRecord> pendingTasks) {
        JSONArray tasks = new JSONArray();
        LocationDatabase.openDatabase();

        for(TaskRecord location : pendingTasks){
            // Each task has its own try, so a failure on one task is logged and the loop goes on
            // to the next.
            try {
                if(hasDocumentsForLocation(location.id)){
                    ContentValues values = new ContentValues();
                    values.put("IsBackEnd", location.syncStatus);
                    LocationDatabase.updateRows("DownloadDocument", values, "loc_id=" + location.id, null);
                }
            } catch (Exception exp) {
                Log.e("Exception", exp.getMessage());
                exp.printStackTrace();
            }
        }

        LocationDatabase.closeDatabase();
        return tasks;
    }

    /**
     * Fields are read by column position, so this depends on the table's column order: DocumentId,
     * ReferenceID, DocumentName, Description, DocumentNameId, Size, DocumentType, Remarks,
     * LastUpdatedValue, then the reference type columns; the reference sent with the upload is
     * backend_id (12). On an empty table the returned item keeps its default fields.
     */
    public static DocumentItem getFirstDocument(){
        // LIMIT(1) yields at most one row, so the loop body runs at most once.
        DocumentItem docFAB = new DocumentItem();

        Cursor cursor = null;
        String query = "SELECT * FROM DownloadDocument LIMIT(1)";
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            while (cursor.moveToNext()) {
                // Text that is not numeric in a parsed column throws NumberFormatException; the
                // catch then returns the item with only the fields set before that column.
                if (cursor.getString(0) != null) {
                    docFAB.documentId = Integer.parseInt(cursor.getString(0));   // Get Document Id
                }
                if (cursor.getString(1) != null) {
                    // This position 1 value is kept only when position 12 is null; otherwise the
                    // later read replaces it.
                    docFAB.referenceId = Integer.parseInt(cursor.getString(1));
                }
                if (cursor.getString(2) != null) {
                    docFAB.documentName = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    docFAB.description = cursor.getString(3);
                }
                if (cursor.getString(4) != null) {
                    docFAB.documentNameId = Integer.parseInt(cursor.getString(4));
                }
                if (cursor.getString(5) != null) {
                    docFAB.size = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    docFAB.documentType = cursor.getString(6);
                }
                if (cursor.getString(7) != null) {
                    docFAB.remarks = cursor.getString(7);
                }
                if (cursor.getString(8) != null) {
                    docFAB.lastUpdatedValue = Integer.parseInt(cursor.getString(8));
                }
                if (cursor.getString(10) != null) {
                    docFAB.referenceType = cursor.getString(10);
                }
                if (cursor.getString(12) != null) {
                    docFAB.referenceId = cursor.getInt(12);   // backend_id, the server id of the document's task
                }
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception exp) {
            Log.e("Exception", exp.getMessage());
            // Unlike getDocumentsByReference, a read failure here also sets the shared
            // AppState.syncError flag.
            AppState.syncError = true;
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return docFAB;
    }

    /**
     * Reads through the database that markBackEndDocuments holds open. Returns true when at least
     * one row has this loc_id, and false on no rows or on any error.
     */
    private static boolean hasDocumentsForLocation(int locId) {
        // The int locId is concatenated into the SQL, so no selection arguments are bound.
        String query = "Select * FROM DownloadDocument where loc_id =" + locId;
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            if (cursor.getCount() != 0) {
                if (cursor != null) {
                    cursor.close();
                }
                exist = true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception exp) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", exp.getMessage());
        }
        return exist;
    }

    public static ArrayList getUnnamedDocuments(){
        //Get Documents with DocumentNameId = 0
        ArrayList<DocumentItem> docListFAB = new ArrayList<>();
        DocumentItem doc;

        Cursor cursor = null;
        // LIMIT(1) caps the result, so the returned list holds zero or one item.
        String query = "SELECT * FROM DownloadDocument where DocumentNameId=0  LIMIT(1)";
        try {

            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            while (cursor.moveToNext()) {
                doc = new DocumentItem();
                if (cursor.getString(0) != null) {
                    doc.documentId = Integer.parseInt(cursor.getString(0));   // Get Document Id
                }
                if (cursor.getString(1) != null) {
                    doc.referenceId = Integer.parseInt(cursor.getString(1));
                }
                if (cursor.getString(2) != null) {
                    doc.documentName = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    doc.description = cursor.getString(3);
                }
                if (cursor.getString(4) != null) {
                    doc.documentNameId = Integer.parseInt(cursor.getString(4));
                }
                if (cursor.getString(5) != null) {
                    doc.size = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    doc.documentType = cursor.getString(6);
                }
                if (cursor.getString(7) != null) {
                    doc.remarks = cursor.getString(7);
                }
                if (cursor.getString(8) != null) {
                    doc.lastUpdatedValue = Integer.parseInt(cursor.getString(8));
                }
                if (cursor.getString(10) != null) {
                    doc.referenceType = cursor.getString(10);
                }
                // The item is added only after every column has parsed, so a row whose parse
                // throws is left out. Unlike getFirstDocument, referenceId keeps the position 1
                // value and position 12 is not read.
                docListFAB.add(doc);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception exp) {
            Log.e("Exception", exp.getMessage());
            AppState.syncError = true;
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return docListFAB;
    }

    /**
     * Returns every row whose ReferenceID equals the bound string, with syncStatus also filled
     * from position 11. On an error the rows read before it are returned and AppState.syncError is
     * left untouched.
     */
    public static ArrayList getDocumentsByReference(String referenceID){
        ArrayList<DocumentItem> list = new ArrayList<>();
        DocumentItem doc;
        Cursor cursor = null;
        String query = "SELECT * FROM DownloadDocument where ReferenceID = ?";
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[] {referenceID});
            // Column positions must match the table layout listed on getFirstDocument. Here the
            // reference type is read from position 10.
            while (cursor.moveToNext()) {
                doc = new DocumentItem();
                if (cursor.getString(0) != null) {
                    doc.documentId = Integer.parseInt(cursor.getString(0));   // Get Document Id
                }
                if (cursor.getString(1) != null) {
                    doc.referenceId = Integer.parseInt(cursor.getString(1));
                }
                if (cursor.getString(2) != null) {
                    doc.documentName = cursor.getString(2);
                }
                if (cursor.getString(3) != null) {
                    doc.description = cursor.getString(3);
                }
                if (cursor.getString(4) != null) {
                    doc.documentNameId = Integer.parseInt(cursor.getString(4));
                }
                if (cursor.getString(5) != null) {
                    doc.size = cursor.getString(5);
                }
                if (cursor.getString(6) != null) {
                    doc.documentType = cursor.getString(6);
                }
                if (cursor.getString(7) != null) {
                    doc.remarks = cursor.getString(7);
                }
                if (cursor.getString(8) != null) {
                    doc.lastUpdatedValue = Integer.parseInt(cursor.getString(8));
                }
                if (cursor.getString(10) != null) {
                    doc.referenceType = cursor.getString(10);
                }
                doc.syncStatus = cursor.getInt(11);
                list.add(doc);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception exp) {
            Log.e("Exception", exp.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return list;
    }

    /**
     * Deletes by DocumentId and, when deleteRows reports success, removes the log file named after
     * that document.
     */
    public static boolean deleteDocumentById(int documentID){
        String msg = "";
        String documentName = "";
        LocationDatabase.openDatabase();

        try{
            // The name is looked up before the delete, because after deleteRows the row and its
            // DocumentName are gone. A lookup failure is logged and the delete still runs.
            documentName  = getDocumentName(documentID);
        }
        catch (Exception exp){
            Log.e("Exception", exp.getMessage());
        }

        boolean result = LocationDatabase.deleteRows("DownloadDocument", "DocumentId=" + documentID, null);
        if(result){
            msg = documentName;
            AppUtils.deleteLogFile(msg);
        }
        LocationDatabase.closeDatabase();
        return result;
    }

    /**
     * Deletes rows matching both the name and the reference, bound as arguments. On success it
     * removes the log file named by the given documentName rather than a name read from the table.
     */
    public static boolean deleteDocumentByName(String documentName, String referenceID){
        LocationDatabase.openDatabase();
        String whereClause = "DocumentName=? AND ReferenceID=?";
        String[] whereArgs = new String[]{documentName, referenceID};
        boolean result = LocationDatabase.deleteRows("DownloadDocument", whereClause, whereArgs);
        if(result){
            AppUtils.deleteLogFile(documentName);
        }
        LocationDatabase.closeDatabase();
        return result;
    }

    /**
     * Upserts each item by DocumentId within one open and close, and documentExists picks between
     * insert and update. loc_id is never written, so an update keeps the row's loc_id and an
     * insert gets the table default. Example: for items with ids 4 and 9 where only 9 is stored,
     * row 4 is inserted and row 9 is overwritten.
     */
    public static void saveDocuments(ArrayList<DocumentItem> list){
        LocationDatabase.openDatabase();

        for(DocumentItem item : list){
            // A per-item try means a failure on one item is logged and the remaining items are
            // still saved.
            try {
                ContentValues values = new ContentValues();
                values.put("DocumentId", item.documentId);
                values.put("ReferenceID", item.referenceId);
                values.put("DocumentName", item.documentName);
                values.put("Description", item.description);
                values.put("DocumentNameId", item.documentNameId);
                values.put("Size", item.size);
                values.put("DocumentType", item.documentType);
                values.put("Remarks", item.remarks);
                values.put("LastUpdatedValue", item.lastUpdatedValue);
                values.put("ReferenceType", item.referenceType);
                values.put("IsBackEnd", item.syncStatus);

                if (!documentExists(item.documentId)) // Insert a new document
                {
                    LocationDatabase.insertRow("DownloadDocument", values);
                } else     // Update the existing document
                {
                    LocationDatabase.updateRows("DownloadDocument", values, "DocumentId=" + item.documentId, null);
                }

            } catch (Exception exp) {
                Log.e("Exception", exp.getMessage());
            }
        }

        LocationDatabase.closeDatabase();
    }

    /**
     * Reports whether any row has this DocumentId, and false on error, using the connection its
     * caller opened. SQLite matches column names regardless of case, so DocumentID names the
     * DocumentId column.
     */
    private static boolean documentExists(int documentId) {
        String query = "Select * FROM DownloadDocument where DocumentID =" + documentId;
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            if (cursor.getCount() != 0) {
                if (cursor != null) {
                    cursor.close();
                }
                exist = true;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception exp) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", exp.getMessage());
        }
        return exist;
    }

    //Get highest LastUpdatedValue from DownloadDocument table for given ReferenceID and ReferenceType
    public static int getMaxLastUpdated(String referenceID, String referenceType) {
        int lastUpdatedValue = 0; // 0 when no value is found
        Cursor cursor = null;
        // MAX is an aggregate, so the query yields a single row even when nothing matches, and the
        // loop runs once. LastUpdatedvalue resolves to LastUpdatedValue because SQLite column
        // names ignore case. Example: rows holding 3 and 7 for the same ReferenceID and
        // ReferenceType give 7.
        String query = "SELECT MAX(LastUpdatedvalue) FROM DownloadDocument where ReferenceID = ? AND ReferenceType = ?";
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[] {referenceID, referenceType});
            while (cursor.moveToNext()) {
                lastUpdatedValue = cursor.getInt(0);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception exp) {
            Log.e("Exception", exp.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }

        return lastUpdatedValue;
    }

    /**
     * Deletes each pending document that is still stored and builds the list to report back. That
     * list holds one object per processed document, with its DocumentId and the ReferenceType read
     * before deletion.
     */
    public static JSONArray deleteDocumentsToJson(ArrayList<DocumentItem> pendingDocuments){
        JSONArray documents = new JSONArray();

        LocationDatabase.openDatabase();

        String msg = "";
        String referenceType = "";


        for(DocumentItem doc : pendingDocuments){

            // Reset for each document, so a document absent from the table never reports the
            // previous document's ReferenceType.
            referenceType = "";
            JSONObject document = new JSONObject();
            try {
                if (documentExists(doc.documentId)) {
                    try{
                        // Name and type are read before deleteRows, since the row holds them only
                        // until it is deleted.
                        msg  = getDocumentName(doc.documentId);
                        referenceType = getReferenceType(doc.documentId);
                    }
                    catch (Exception exp){
                        Log.e("Exception", exp.getMessage());
                    }
                    boolean result  = LocationDatabase.deleteRows("DownloadDocument", "DocumentId=" + doc.documentId, null);
                    if(result){
                        AppUtils.deleteLogFile(msg);
                    }
                }
                document.put("ReferenceType",referenceType);
                document.put("DocumentId", doc.documentId);
                // A document absent from the table still gets an entry; if building the object
                // throws, that document is logged and left out of the array.
                documents.put(document);

            } catch (Exception exp) {
                Log.e("Exception", exp.getMessage());
            }
        }

        LocationDatabase.closeDatabase();

        return documents;
    }


    /**
     * Returns the DocumentName of the row with this DocumentId, or the initial value when no row
     * matches or the query fails. It reads through the connection its caller opened.
     */
    private static String getDocumentName(int documentID){
        Cursor cursor = null;
        String query = "SELECT DocumentName FROM DownloadDocument where DocumentId = " + documentID;
        String name = "";
        try {
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
                if(cursor.isLast()){
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception exp){
            Log.e("Exception", exp.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Same lookup as getDocumentName but for the ReferenceType column; deleteDocumentsToJson calls
     * it before the row is deleted.
     */
    private static String getReferenceType(int documentID){
        Cursor cursor = null;
        String query = "SELECT ReferenceType FROM DownloadDocument where DocumentId = " + documentID;
        String value = "";
        try {
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            while (cursor.moveToNext()) {
                value = cursor.getString(0);
                if(cursor.isLast()){
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception exp){
            Log.e("Exception", exp.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    //Checks if the reference exist in Document table
    public static boolean referenceExists(int referenceId) {
        Cursor cursor = null;
        String query = "Select ReferenceID FROM DownloadDocument where ReferenceID =" + referenceId;
        boolean exist = false;
        try {
            // No openDatabase call precedes this query, unlike the other public methods, so it
            // runs on whatever connection LocationDatabase holds at that moment.
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            if (cursor.getCount() != 0) {
                if (cursor != null) {
                    cursor.close();
                }
                exist = true;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception exp) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("Exception", exp.getMessage());
        }
        return exist;
    }

    //Sets the given location id on documents that have no location and no reference yet
    public static int  updateLocationId(int locId){
        int storeId = 0;
        Cursor cursor = null;
        // Only rows where both loc_id and ReferenceID are 0 change. Example: locId 5 turns a row
        // with loc_id 0 and ReferenceID 0 into loc_id 5, and leaves a row with ReferenceID 3
        // untouched.
        String query = "UPDATE  DownloadDocument  SET  loc_id=" + locId + " where loc_id=0 and ReferenceID=0";
        try {
            LocationDatabase.openDatabase();
            cursor = LocationDatabase.rawQuery(query, new String[] {});
            while (cursor.moveToNext()) {
                // storeId stays 0 unless the statement yields a row, and errors are caught without
                // being logged.
                storeId = cursor.getInt(0);
                if (cursor.isLast()) {
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        } catch (Exception exp) {
            if (cursor != null) {
                cursor.close();
            }
            LocationDatabase.closeDatabase();
        }
        return storeId;
    }
}
