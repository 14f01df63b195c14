package com.lordero.taskease.locationaware.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Filter class for the FilterableListAdapter
 *
 * RESPONSIBILITIES:
 * 	Filtering objects in the list
 * 	Publish the results.
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
final class FilterableListFilter extends Filter {

    /**
	 *
	 * {@link #adapter} : Declaration of the adapter.
	 */
    final FilterableListAdapter adapter;

    /**
     * 
     * FilterableListFilter() : Set the adapter.
     * 
     * @param : 
     * 		adapter : the filterable list adapter.
     * 
     */
    FilterableListFilter(FilterableListAdapter adapter) {
    	this.adapter = adapter;
    }

    /**
     * 
     * performFiltering() : Perform the filtering on objects.
     * 
     * @param: 
     * 		prefix : the prefix to filter.
     * 
     * @return 
     * 		results : the results.
     * 
     */
    protected FilterResults performFiltering(CharSequence prefix) {
        ArrayList<Object> sortedList;
        FilterResults results = new FilterResults();
        // The first filtering pass snapshots the current objects as the unfiltered source. Later
        // passes search this snapshot, not the already narrowed list.
        if (this.adapter.allItems == null) {
            synchronized (this.adapter.lock) {
            	this.adapter.allItems = new ArrayList(this.adapter.objects);
            }
        }

        if (prefix != null && prefix.length() != 0) {
            // Both sides are lower-cased, so matching ignores case.
            String majuscula = prefix.toString().toLowerCase();
            synchronized (this.adapter.lock) {
                // The copy is taken under the lock so the loop works on a private list on the
                // filter thread.
                sortedList = new ArrayList(this.adapter.allItems);
            }

            int count = sortedList.size();
            ArrayList newValues = new ArrayList();

            for (int i = 0; i < count; ++i) {
                Object value = sortedList.get(i);
                String valueText = value.toString().toLowerCase();
                // For example, prefix "ma" matches "Main gate" on the whole text and "Old market"
                // on its second word. Words split on single spaces only.
                if (valueText.startsWith(majuscula)) {
                    newValues.add(value);
                } else {
                    // Match any word of the text against the prefix
                    String[] words = valueText.split(" ");
                    String[] wordArray = words;
                    int wordCount = words.length;

                    for (int j = 0; j < wordCount; ++j) {
                        String word = wordArray[j];
                        if (word.startsWith(majuscula)) {
                            newValues.add(value);
                            // Stop at the first matching word so an item is added only once.
                            break;
                        }
                    }
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        } else {
            // A null or empty prefix restores the full snapshot.
            synchronized (this.adapter.lock) {
                sortedList = new ArrayList(this.adapter.allItems);
            }

            results.values = sortedList;
            results.count = sortedList.size();
        }

        return results;
    }

    /**
     * 
     * publishResults() : Publish the results of objects filtered.
     * 
     * @param : 
     * 		constraint : the constrain of list.
     * 		results : the results to be published.
     * 
     */ 
    protected void publishResults(CharSequence constraint, FilterResults results) {
    	// The list reference is replaced on the UI thread. With zero results the adapter is
    	// invalidated rather than just refreshed.
    	this.adapter.objects  = (List)results.values;
        if (results.count > 0) {
        	this.adapter.notifyDataSetChanged();
        } else {
        	this.adapter.notifyDataSetInvalidated();
        }

    }
}
