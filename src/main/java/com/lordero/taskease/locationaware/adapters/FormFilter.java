/*
 * Filters the form list for ExpandableFormAdapter. performFiltering, which Filter runs on a worker
 * thread, reloads every form item from FormItemDao and keeps the matches. publishResults, run on
 * the UI thread, rebuilds the sections from those matches and refreshes the adapter, so the
 * adapter's lists change only there.
 */
package com.lordero.taskease.locationaware.adapters;

import android.widget.Filter;

import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

final class FormFilter extends Filter {
  final ExpandableFormAdapter adapter;
  
	  FormFilter(ExpandableFormAdapter form_adapter) {
        adapter = form_adapter;		             
    }

	@Override
	protected final FilterResults performFiltering(CharSequence searchTerm) {
		FilterResults results = new FilterResults();
		
		if (adapter.itemStore == null)
			adapter.itemStore = new FormItemDao();
	
		
		ArrayList allRows = adapter.itemStore.getAllFormItems();
		// An empty or null term returns a fresh full load, not a filtered copy.
		if (searchTerm == null || searchTerm.toString().length()<=0) {
			allRows.clear();
			if (adapter.itemStore == null)
				adapter.itemStore = new FormItemDao();
			ArrayList mMatchedValues = adapter.itemStore.getAllFormItems();
			synchronized (this) {
				results.values = mMatchedValues;
				results.count = mMatchedValues.size();
			}
			return results;
		} else {
			ArrayList nValues = new ArrayList();
			ArrayList newValues = new ArrayList();

			synchronized (this) {
				newValues.addAll(allRows);
			}
			int count = newValues.size();
			// A row matches when its date text, time, address or form data, each lowercased,
			// contains the term. The else-if chain adds each row at most once.
			for (int i = 0; i < count; i++) {
				Location2 value = (Location2) newValues.get(i);
				String valueText1 = AppUtils.dateIntToString(value.date);
				String valueText2 = value.time;
				String valueText3 = value.address;
				String valueText4 = String.valueOf(value.formData);
				if (valueText1.toLowerCase().contains(searchTerm)) {
					nValues.add(value);
				} else if (valueText2.toLowerCase().contains(searchTerm)) {
					nValues.add(value);
				} else if (valueText3.toLowerCase().contains(searchTerm)) {
					nValues.add(value);
				} else if (valueText4.toLowerCase().contains(searchTerm)) {
					nValues.add(value);
				}
			}

			results.values = nValues;
			results.count = nValues.size();

			return results;
		}
	}

	@Override
	protected final void publishResults(CharSequence CharSequence,
			FilterResults filterResults) {
		// Sections come from the distinct formTypeId values of the matches, sorted as strings, so
		// "10" comes before "2". Types with no matches lose their group.
		ArrayList newValues = (ArrayList) filterResults.values;
		ArrayList tempValues = new ArrayList();
		
		tempValues.clear();
		for (int i=0;i<newValues.size();i++){
			tempValues.add(String.valueOf(((Location2)newValues.get(i)).formTypeId));
		}
		
		HashSet hs = new HashSet(tempValues);
		ArrayList tempSectionValues = new ArrayList(hs);
		Collections.sort(tempSectionValues);
		adapter.replaceData(newValues,tempSectionValues);
		adapter.notifyDataSetChanged();

	}

}
