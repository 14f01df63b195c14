/*
 * Checks that a category saved through CategoryDao can be listed, and that places saved under its
 * id through CatLocDao can be listed by category, read by row id, updated and deleted.
 */
package com.lordero.taskease.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryPlacesTest {

    @Before
    public void openDatabase() {
        TestSupport.openDatabase();
    }

    /** A place as ToDoEntry fills it: the category in sequence, the address in name, its title in address. */
    static Route place(long categoryId, String address, String title) {
        Route place = new Route();
        // The category id is narrowed to int to fit the place's sequence field.
        place.sequence = (int) categoryId;
        place.name = address;
        place.address = title;
        place.latitude = 12.9;
        place.longitude = 77.6;
        return place;
    }

    @Test
    public void keepsACategoryWithItsPlaces() {
        Label shops = new Label();
        shops.name = "Shops";
        long categoryId = CategoryDao.insert(shops);
        long second = CatLocDao.insertCatLoc(place(categoryId, "2 high street", "Baker"));
        CatLocDao.insertCatLoc(place(categoryId, "1 high street", "Grocer"));

        ArrayList categories = CategoryDao.getAll();
        // The new category is expected second, at index 1, so one category is expected ahead of it
        // in the opened database.
        assertEquals("Shops", ((Label) categories.get(1)).name);
        ArrayList places = CatLocDao.getLocsByCategoryId(categoryId);
        assertEquals(2, places.size());
        Route first = (Route) places.get(0);
        // Grocer was inserted after Baker yet is expected first, so the listing is not in
        // insertion order.
        assertEquals("1 high street", first.name);
        assertEquals("Grocer", first.address);
        assertEquals(categoryId, first.sequence);

        // second is the row id that insertCatLoc returned for Baker; it is used to read, update
        // and delete that one place.
        Route baker = CatLocDao.getLocByRowId(second);
        baker.address = "Bakery";
        assertTrue(CatLocDao.updateCatLoc(baker));
        assertEquals("Bakery", CatLocDao.getLocByRowId(second).address);
        assertTrue(CatLocDao.deleteByRowId(second));
        assertEquals(1, CatLocDao.getLocsByCategoryId(categoryId).size());
    }
}
