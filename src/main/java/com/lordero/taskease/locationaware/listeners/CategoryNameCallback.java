/*
 * Treats the string reported through ErrorCallback as the name of a new category. It inserts a
 * Label with that name through entry.categoryDao and rebuilds the category spinner. It then
 * reloads the stored row by the returned id, selects it, and shows a toast asking the user to add
 * location details.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Toast;

import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.locationaware.callback.ErrorCallback;

final class CategoryNameCallback implements ErrorCallback {

    final ToDoEntry entry;

    private CategoryNameCallback(ToDoEntry toDoEntry){
        entry=toDoEntry;
    }

    // Package-visible constructor; the byte argument is ignored.
    CategoryNameCallback(ToDoEntry toDoEntry, byte ignored){
        this(toDoEntry);
    }

    @Override
    public final void onErrorReported(String error){
        Label category = new Label();
        category.name = error;

        // The spinner is rebuilt after the insert, so the new row is among its items before
        // selectCategory picks it.
        long categoryId = entry.categoryDao.insert(category);
        entry.setupCategorySpinner();

        Label newCategory = entry.categoryDao.getCategory(categoryId);

        entry.selectCategory(newCategory);
        Toast
                .makeText(entry.getApplicationContext(),
                        "New Category Created. Now update with Location Details.",
                        Toast.LENGTH_LONG).show();
    }
}
