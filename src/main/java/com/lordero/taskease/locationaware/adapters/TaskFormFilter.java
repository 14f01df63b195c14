package com.lordero.taskease.locationaware.adapters;

import android.widget.Filter;

import com.lordero.taskease.data.model.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Filter class for the TaskFormAdapter
 *
 * RESPONSIBILITIES:
 * 	Filter the records
 * 	Publish the results
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
final class TaskFormFilter extends Filter {

    /**
	 *
	 * {@link #adapter} : Declaration of the adapter.
	 */
    final TaskFormAdapter adapter;

    /**
     * 
     * TaskFormFilter() : Set the adapter.
     * 
     * @param : 
     * 		adapter : the filterable task form adapter.
     * 
     */
    TaskFormFilter(TaskFormAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 
     * performFiltering() : Perform the filter.
     * 
     * @param: 
     * 		constraint : the constrain.
     * 
     * @return 
     * 		results : the filtered results.
     * 
     */
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<Group> filterList = new ArrayList();
        filterList.clear();
        // length() >= 0 always holds, so any non-null constraint filters. An empty constraint
        // matches all, because contains("") is true.
        if (constraint != null && constraint.toString().length() >= 0) {
            int count = this.adapter.allItems.size();

            for (int i = 0; i < count; ++i) {
                Group jobObject = (Group) this.adapter.allItems.get(i);
                // This is a case-insensitive substring match against the trimmed name, which must
                // be non-null.
                String jobLetters = constraint.toString().toLowerCase();
                String jobName = ((Group)this.adapter.allItems.get(i)).name.toLowerCase().trim();
                if (jobName.contains(jobLetters)) {
                    filterList.add(jobObject);
                }
            }

            results.count = filterList.size();
            results.values = filterList;
        } else {
            filterList.clear();
            // A null constraint yields all items.
            for (int i = 0; i < this.adapter.allItems.size(); ++i) {
                filterList.add((Group) this.adapter.allItems.get(i));
            }
            synchronized (this) {
                results.count = filterList.size();
                results.values = filterList;
            }
        }

        return results;
    }

    /**
     * 
     * publishResults() : Publish the filtered results.
     * 
     * @param: 
     * 		constrain : the constrain.
     * 		results : the results to be filtered.
     * 
     */
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<Group> filterList = (ArrayList)results.values;
        ArrayList<Group> actualList = new ArrayList();
        actualList.clear();
        // The results are copied before deduplication.
        for (int jobObjList = 0; jobObjList < filterList.size(); ++jobObjList) {
            actualList.add((Group) filterList.get(jobObjList));
        }

        // Remove duplicates
        HashSet<Group> jobObjList1 = new HashSet();
        // Duplicates are dropped by Group equals and hashCode, and the set loses the order.
        jobObjList1.addAll(actualList);
        ArrayList<Group> filterObjList = new ArrayList(jobObjList1);
        this.adapter.displayedItems = filterObjList;
        // The adapter already holds this list object, so it displays the sorted order. Group must
        // be Comparable.
        Collections.sort(filterObjList);
        this.adapter.notifyDataSetChanged();
    }

}
