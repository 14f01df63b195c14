/*
 * Checks that a task shows in the favourite listing only between addFavorite and removeFavorite.
 */
package com.lordero.taskease.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.TaskRecord;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteQueriesTest {

    @Before
    public void openDatabase() {
        TestSupport.openDatabase();
    }

    @Test
    public void listsAFavouritePlaceUntilItIsRemoved() {
        // The row id is narrowed to int for the favourite calls. The second task is stored so that
        // the listing has to pick out the favourite.
        int id = (int) LocationDao.insertTask(TestSupport.task("Post office", "15-06-2030"));
        LocationDao.insertTask(TestSupport.task("Not a favourite", "0"));
        // Both tasks are active and of type 3, yet none is listed before one is marked.
        assertEquals(0, FavoriteQueries.loadActiveTasks("Date", 3).size());
        assertTrue(FavoriteQueries.addFavorite(id) > 0);

        ArrayList<TaskRecord> favourites = FavoriteQueries.loadActiveTasks("Date", 3);
        assertEquals(1, favourites.size());
        TaskRecord favourite = favourites.get(0);
        assertEquals("Post office", favourite.reference);
        assertEquals("1 main street", favourite.title);
        assertEquals("15-06-2030", favourite.category);
        // Besides the task's own fields, the listing carries the favourite flag as 1.
        assertEquals(1, favourite.isFavorite);

        assertTrue(FavoriteQueries.removeFavorite(id));
        assertEquals(0, FavoriteQueries.loadActiveTasks("Date", 3).size());
    }
}
