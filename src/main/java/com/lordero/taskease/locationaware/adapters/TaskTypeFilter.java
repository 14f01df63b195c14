package com.lordero.taskease.locationaware.adapters;

import android.widget.Filter;

import com.lordero.taskease.data.model.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Filter class for the TaskTypeAdapter
 *
 * RESPONSIBILITIES:
 * 	Generate the filtering function
 * 	Publish the filtered results.
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
final class TaskTypeFilter extends Filter
{
	/**
	 * 
	 * {@link #adapter} : Declaration of TaskTypeAdapter
	 * 
	 */
    final TaskTypeAdapter adapter;

    /**
     * 
     * TaskTypeFilter : Obtain data from the adapter.
     * 
     * @param : 
     * 		adapter : the adapter.
     * 
     */
    TaskTypeFilter(TaskTypeAdapter adapter)
    {
        // Store our object
        this.adapter = adapter;
    }

    /**
     * 
     * @Override performFiltering() : Perform the filter operation.
     * 
     * @param : 
     * 		constraint : the constrain.
     * 
     * @return 
     * 		results : the filtered results.
     * 
     */ 
    protected FilterResults performFiltering(CharSequence constraint)
    {
        // Initiate our results object
        FilterResults results = new FilterResults();
        ArrayList<Project> filterList = new ArrayList<Project>();
        filterList.clear();
        // Filter only when a constraint is given
        if (constraint != null && constraint.toString().length()>=0) {

            // We'll start with the main items values
            final int count = adapter.allItems.size();
            for (int i=0; i<count; i++)
            {   
                final Project p = (Project)adapter.allItems.get(i);
                // This is a case-insensitive substring match against the trimmed name. For
                // example, "site" matches both "Site Visit" and "Onsite".
                final String letters = constraint.toString().toLowerCase();
                // Every Project in allItems must have a non-null name.
                final String jobName = ((Project)adapter.allItems.get(i)).name.toLowerCase().trim();
                // Compare item values if it contains as our pattern
                if (jobName.contains(letters))
                    filterList.add(p); // Adds this item to be included in the filtered list.
            }
            // Set and return
            results.count = filterList.size();
            results.values = filterList;
        } 
        else 
        {
            filterList.clear();
            // A null constraint yields all items.
            for (int i=0; i<adapter.allItems.size(); i++)
            {
                filterList.add((Project)adapter.allItems.get(i));
            }
            synchronized (this)
            {
                results.count = filterList.size();
                results.values = filterList;
            }
        }

        // Return our results
        return results;
    }

    /**
     *
     * @Override publishResults() : Publish the results of filtered items.
     * 
     * @param : 
     * 		constraint : the constraint.
     * 		results : the filtering results.
     * 
     */
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // Get objects from them
        final ArrayList<Project> filterList = (ArrayList<Project>)results.values;
        // The results are copied, then deduplicated through a HashSet using Project equals and
        // hashCode. The set loses the order, so the list is sorted afterwards.
        ArrayList<Project> projList = new ArrayList<Project>();
        projList.clear();

        // Add each item and notify of data changes
        for (int i=0; i<filterList.size(); i++)
        {
            // Adds the filtered item to the temporary actual array
            projList.add(filterList.get(i));
        }

        // Remove duplicates
        HashSet hs = new HashSet();
        hs.addAll(projList);
        ArrayList<Project> filterObjList=new ArrayList(hs);

        // The adapter gets the same list object that is sorted next, so it displays the sorted
        // order. Collections.sort requires Project to be Comparable.
        adapter.displayedItems = filterObjList;
        // Sort our array

        Collections.sort(filterObjList);
        // Notify changes
        adapter.notifyDataSetChanged();
    }

}
