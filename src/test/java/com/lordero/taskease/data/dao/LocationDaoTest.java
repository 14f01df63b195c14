/*
 * Checks LocationDao and its companion queries against the database that TestSupport.openDatabase
 * copies in. It covers upgrades of the app's file; storing, editing and deleting tasks; notes; the
 * dashboard's date counts; synced tasks; task type names; tasks placed at a category place; and
 * per-type read and unread counts. Tasks come from TestSupport.task, of type 3, with dates as
 * dd-MM-yyyy or "0".
 */
package com.lordero.taskease.data.dao;

import static com.lordero.taskease.TestSupport.day;
import static com.lordero.taskease.TestSupport.insertRow;
import static com.lordero.taskease.TestSupport.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.TaskRecord;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDaoTest {

    @Before
    public void openDatabase() {
        TestSupport.openDatabase();
    }

    /** An app update raises the database version: its steps reach the app's own file. */
    @Test
    public void anUpdateReachesTheAppsDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        // Two files are touched here. One is the copy the app reads in its data directory, which
        // loses its view. The other is the helper's file in the databases folder, which only gets
        // its recorded version changed.
        SQLiteDatabase appFile = SQLiteDatabase.openDatabase(app.getApplicationInfo().dataDir + "/LocationAware.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        appFile.execSQL("DROP VIEW FormType_View");
        appFile.close();
        SQLiteDatabase versionFile = SQLiteDatabase.openDatabase(app.getDatabasePath("LocationAware.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Setting the recorded version back to 7 makes the helper see an older database when it
        // next opens, so its upgrade steps run. The test expects those steps to recreate the view
        // in the app's copy.
        versionFile.setVersion(7);
        versionFile.close();
        new LocationDatabase(app);
        LocationDatabase.openDatabase();
        Cursor view = LocationDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name = 'FormType_View'", new String[0]);
        assertEquals(1, view.getCount());
        view.close();
        LocationDatabase.closeDatabase();
    }

    @Test
    public void storesATaskAndReadsItBack() {
        long id = LocationDao.insertTask(task("Visit shop", "15-06-2030"));
        assertTrue(id > 0);

        TaskRecord read = LocationDao.loadLocAware(id);
        assertEquals(id, read.id);
        assertEquals("Visit shop", read.reference);
        assertEquals("Visit shop visit", read.description);
        assertEquals("1 main street", read.title);
        assertEquals("15-06-2030", read.category);
        assertEquals("23:59", read.priority);
        assertEquals("0", read.assignee);
        // A delta of 0 demands the exact stored double.
        assertEquals(12.5, read.latitude, 0);
        assertEquals(3, read.taskTypeId);
        assertEquals("M", read.source);
    }

    @Test
    public void editsAndDeletesATask() {
        long id = LocationDao.insertTask(task("Visit shop", "15-06-2030"));
        TaskRecord edit = LocationDao.loadLocAware(id);
        edit.description = "Bring the invoice";
        edit.category = "20-06-2030";
        edit.groupId = 1;
        assertTrue(LocationDao.updateLocAware(edit));

        TaskRecord read = LocationDao.loadLocAware(id);
        assertEquals("Bring the invoice", read.description);
        assertEquals("20-06-2030", read.category);
        assertEquals(1, read.groupId);
        assertEquals("Visit shop", read.reference);

        assertTrue(LocationDao.deleteLocation(id));
        // A deleted id reads back as a record with id 0, not null, and a second delete reports
        // false.
        assertEquals(0, LocationDao.loadLocAware(id).id);
        assertFalse(LocationDao.deleteLocation(id));
    }

    @Test
    public void keepsANoteOnATask() {
        // NotesDialog's submit: load the task, set its notes and short note, update it.
        ContentValues shortNote = new ContentValues();
        // Short note 5 belongs to type 3. The task points at it through snotesId, and getTasks
        // brings back its text as sNotes.
        shortNote.put("SNotesId", 5);
        shortNote.put("SNotesCode", "Waiting for parts");
        shortNote.put("TaskTypeId", 3);
        insertRow("SNotesTbl", shortNote);
        long id = LocationDao.insertTask(task("Repair", "0"));

        TaskRecord loc = LocationDao.loadLocAware(id);
        loc.notes = "Customer not at home";
        loc.snotesId = 5;
        LocationDao.updateLocAware(loc);

        TaskRecord read = LocationDao.loadLocAware(id);
        assertEquals("Customer not at home", read.notes);
        assertEquals(5, read.snotesId);
        TaskRecord listed = (TaskRecord) LocationDao.getTasks("Date", 0).get(0);
        assertEquals("Waiting for parts", listed.sNotes);
    }

    @Test
    public void countsTheDashboardsDueOverdueAndLaterTasks() {
        LocationDao.insertTask(task("yesterday", day(-1)));
        LocationDao.insertTask(task("today", day(0)));
        LocationDao.insertTask(task("tomorrow", day(1)));
        LocationDao.insertTask(task("undated", "0"));
        TaskRecord done = task("done today", day(0));
        done.groupId = 1;
        // groupId 1 marks this task done; it is the one left out of the four active locations.
        LocationDao.insertTask(done);
        LocationDao dao = new LocationDao(RuntimeEnvironment.getApplication());

        // Of the five tasks, today counts 1 because the done one is left out, and overdue counts
        // only yesterday. countTodayTasks2 is expected to be one more than countTodayTasks.
        assertEquals(1, dao.countTodayTasks());
        assertEquals(1, dao.countOverdueTasks());
        assertEquals(2, dao.countTodayTasks2());
        assertEquals(4, dao.countActiveLocations());
        assertEquals(1, LocationDao.getOverdueTasks().size());
        assertEquals("today", ((TaskRecord) LocationDao.getTodayTasks().get(0)).reference);
    }

    @Test
    public void syncedTasksAreInsertedOnceThenUpdatedAndFollowTheirFavouriteFlag() throws Exception {
        LocationDao dao = new LocationDao(RuntimeEnvironment.getApplication());
        TaskRecord fromServer = task("Server task", "0");
        fromServer.backendDbId = "77";
        fromServer.favoriteFlag = 1;
        ArrayList<TaskRecord> list = new ArrayList<>();
        list.add(fromServer);
        // saveTasks answers with a JSON array whose first entry carries the server id as taskID.
        assertEquals("77", dao.saveTasks(list).getJSONObject(0).getString("taskID"));
        TaskRecord stored = (TaskRecord) LocationDao.getTasks("Date", 0).get(0);
        assertEquals(1, stored.isFavorite);

        fromServer.description = "Changed on the server";
        fromServer.favoriteFlag = 0;
        // Same backendDbId 77: the test expects this save to update the stored row, keep its local
        // id, and copy favoriteFlag 0 into isFavorite.
        dao.saveTasks(list);
        ArrayList all = LocationDao.getTasks("Date", 0);
        assertEquals(1, all.size());
        TaskRecord updated = (TaskRecord) all.get(0);
        assertEquals(stored.id, updated.id);
        assertEquals("Changed on the server", updated.description);
        assertEquals(0, updated.isFavorite);
    }

    @Test
    public void anUnknownTaskTypeHasNoName() {
        ContentValues type = new ContentValues();
        type.put("TaskTypeId", 3);
        type.put("TypeName", "Delivery");
        insertRow("TaskTypeTbl", type);

        assertEquals("Delivery", LocationDao.getTaskTypeName(3));
        // Type 4 has no row in TaskTypeTbl, so its name comes back as null.
        assertNull(LocationDao.getTaskTypeName(4));
    }

    @Test
    public void aTaskAtACategoryPlaceTakesItsAddressFromThePlace() {
        Label shops = new Label();
        shops.name = "Shops";
        long categoryId = CategoryDao.insert(shops);
        long placeId = CatLocDao.insertCatLoc(CategoryPlacesTest.place(categoryId, "1 high street", "Grocer"));
        TaskRecord task = task("Buy milk", "0");
        // locationId carries the category id and formId carries the place's row id. With the title
        // blank, the stored task takes the place's name as its title, its address as its
        // reference, and its coordinates.
        task.locationId = (int) categoryId;
        task.formId = (int) placeId;
        task.title = "";

        TaskRecord read = LocationDao.loadLocAware(LocationDao.insertTask(task));
        assertEquals("1 high street", read.title);
        assertEquals("Grocer", read.reference);
        assertEquals(12.9, read.latitude, 0);
        TaskRecord listed = (TaskRecord) LocationDao.getTasks("Date", 0).get(0);
        // The listing puts the category's name in remarks.
        assertEquals("Shops", listed.remarks);
    }

    @Test
    public void countsReadUnreadAndAllOpenTasksOfEachType() {
        ContentValues type = new ContentValues();
        type.put("TaskTypeId", 3);
        type.put("TypeName", "Delivery");
        insertRow("TaskTypeTbl", type);
        TaskRecord read = task("read", "0");
        read.readStatus = 1;
        LocationDao.insertTask(read);
        LocationDao.insertTask(task("unread", "0"));
        TaskRecord done = task("done", "0");
        done.groupId = 1;
        // Three tasks of type 3: one read, one unread, and one done with groupId 1.
        LocationDao.insertTask(done);

        ArrayList counts = TaskCountQueries.getTaskCounts();
        assertEquals(1, counts.size());
        Project delivery = (Project) counts.get(0);
        assertEquals(3, delivery.id);
        assertEquals("Delivery", delivery.name);
        // A single type row results. count and position are each 1, one for the read task and one
        // for the unread task, and flags is 2 for both open tasks; the done task adds to none of
        // them.
        assertEquals(1, delivery.count);
        assertEquals(1, delivery.position);
        assertEquals(2, delivery.flags);
        // With 1 as the second argument, flags comes back as 1 for the same type.
        assertEquals(1, ((Project) TaskCountQueries.getTaskCountsByTypeIds("3", 1).get(0)).flags);
    }
}
