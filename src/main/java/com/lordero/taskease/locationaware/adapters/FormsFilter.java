/*
 * Filters the adapter's form records against a search text, then rebuilds the adapter's date
 * groups from the matches. performFiltering loads every record from the adapter's FormItemDao,
 * creating the DAO if the field is null. It keeps records whose date string, time, address or form
 * data contains the text; a null or empty text keeps all records. publishResults turns the kept
 * records into a sorted list of distinct date strings and hands both lists to replaceData before
 * notifying the list.
 */
package com.lordero.taskease.locationaware.adapters;

import android.widget.Filter;

import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

final class FormsFilter extends Filter {

	final FormsListAdapter adapter;

	FormsFilter(FormsListAdapter formsListAdapter) {
		this.adapter = formsListAdapter;
	}

	protected final FilterResults performFiltering(CharSequence constraint) {
		int i;
		Location2 record;
		final FilterResults filterResults = new FilterResults();
		if (this.adapter.recordStore == null) {
			this.adapter.recordStore = new FormItemDao();
		}
		ArrayList allFormItems = this.adapter.recordStore.getAllFormItems();
		if (constraint == null || constraint.toString().length() <= 0) {
			allFormItems.clear();
			if (this.adapter.recordStore == null) {
				this.adapter.recordStore = new FormItemDao();
			}
			allFormItems = this.adapter.recordStore.getAllFormItems();
			synchronized (this) {
				filterResults.count = allFormItems.size();
				filterResults.values = allFormItems;
			}
		} else {
			final ArrayList results = new ArrayList();
			ArrayList searchTerm = new ArrayList();
			synchronized (this) {
				searchTerm.addAll(allFormItems);
			}
			int count = searchTerm.size();
			// Only the record fields are lowercased; the constraint is compared exactly as given.
			for (i = 0; i < count; i++) {
				record = (Location2) searchTerm.get(i);
				if (AppUtils.dateIntToString(record.date).toLowerCase().contains(
						constraint)
						|| record.time.toLowerCase().contains(constraint)
						|| record.address.toLowerCase().contains(constraint)
						|| String.valueOf(record.formData).toLowerCase().contains(
								constraint)) {
					results.add(record);
				}
			}
			filterResults.count = results.size();
			filterResults.values = results;
		}
		return filterResults;
	}

	protected final void publishResults(CharSequence constraint,
			FilterResults filterResults) {
		int i;
		ArrayList listofdates = (ArrayList) filterResults.values;
		ArrayList tempDates = new ArrayList();
		tempDates.clear();
		int count = listofdates.size();
		for (i = 0; i < count; i++) {
			tempDates.add(AppUtils.dateIntToString(((Location2) listofdates.get(i)).date));
		}
		// The HashSet drops repeated dates, so each date gets one group even when several records
		// share it.
		HashSet hs = new HashSet();
		hs.addAll(tempDates);
		ArrayList uniqueDates = new ArrayList(hs);
		// Sorting compares the date strings as text, so group order follows string order.
		Collections.sort(uniqueDates);
		this.adapter.replaceData(listofdates, uniqueDates);
		this.adapter.notifyDataSetChanged();
	}
}
