/*
 * Names and stores a new category from the text passed to onErrorReported. It inserts the category
 * through the CategoryDao, reloads the list, reads the stored row back by its new id and shows it.
 * A long toast then asks for location details.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.Toast;

import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.locationaware.callback.ErrorCallback;

final class CategoryCreatedListener implements ErrorCallback {
	final CategoryEntry categoryEntry;

	private CategoryCreatedListener(CategoryEntry categoryEntry){
		this.categoryEntry = categoryEntry;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	CategoryCreatedListener(CategoryEntry categoryEntry, byte unused){
		this(categoryEntry);
	}

	@Override
	public final void onErrorReported(String inputText) {
		categoryEntry.selectedCategory.name = inputText;
		long categoryId = categoryEntry.categoryDao.insert(categoryEntry.selectedCategory);
		categoryEntry.loadCategories();
		// selectedCategory is replaced by the row read back with the id that insert returned.
		categoryEntry.selectedCategory = categoryEntry.categoryDao.getCategory(categoryId);
		CategoryEntry.showCategory(categoryEntry, categoryEntry.selectedCategory);

		Toast.makeText(categoryEntry.getApplicationContext(), "New Category Created. Now update with Location Details.", Toast.LENGTH_LONG).show();
	}
}
