/*
 * Checks the task-type lookup against a database that holds one type row, with id 3. A stored type
 * reads back with its special column and due-details value, and an id with no row gives null.
 */
package com.lordero.taskease.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.TaskEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCountQueriesTest {

    @Before
    public void openDatabase() {
        // The database has to be open before insertRow, so the type row lands in the store that
        // TaskCountQueries reads.
        TestSupport.openDatabase();
        // A task type as the server sync stores it.
        ContentValues type = new ContentValues();
        type.put("TaskTypeId", 3);
        type.put("TypeName", "Delivery");
        type.put("SpecialColumn", "Parcel");
        type.put("DueDetails", 1);
        type.put("ActiveFlag", 1);
        TestSupport.insertRow("TaskTypeTbl", type);
    }

    @Test
    public void readsATaskTypeAndNoneForAnUnknownOne() {
        TaskEntry type = TaskCountQueries.getTaskType(3);
        assertEquals("Parcel", type.specialColumnName);
        assertEquals(1, type.dueDetails);
        // No row has id 4, so the lookup returns null rather than an empty entry.
        assertNull(TaskCountQueries.getTaskType(4));
    }
}
