/*
 * Backs the search filter of FormsListAdapter2. performFiltering reloads every form item through
 * the static FormItemDao.getAllFormItems(). With an empty constraint it returns them all.
 * Otherwise it keeps the items whose formatted date, time, address or form data contains the
 * constraint. publishResults builds the sorted, distinct month keys of the kept items and hands
 * both lists to the adapter's replaceData, then asks the list to redraw. The adapter's
 * formRepository is only created here when it is null; the loads themselves are static calls and
 * do not use it.
 */
package com.lordero.taskease.locationaware.adapters;

import android.widget.Filter;

import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

final class FormsFilter2 extends Filter {
    final FormsListAdapter2 adapter;

    FormsFilter2(FormsListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (this.adapter.formRepository == null) {
            this.adapter.formRepository = new FormItemDao();
        }
        ArrayList list = FormItemDao.getAllFormItems();
        // An empty or null constraint discards the first load and reloads, so the result is the
        // complete current item list with no filtering applied.
        if (constraint == null || constraint.toString().length() <= 0) {
            list.clear();
            if (this.adapter.formRepository == null) {
                this.adapter.formRepository = new FormItemDao();
            }
            list = FormItemDao.getAllFormItems();
            synchronized (this) {
                results.count = list.size();
                results.values = list;
            }
        } else {
            ArrayList address = new ArrayList();
            ArrayList currentlist = new ArrayList();
            synchronized (this) {
                // The loop works on a copy, so it reads a fixed snapshot even if the loaded list
                // changes while it runs.
                currentlist.addAll(list);
            }
            int size = currentlist.size();
            int i = 0;
            while (i < size) {
                Location2 eachdata = (Location2) currentlist.get(i);
                // Each field is lowercased before the containment test, but the constraint is used
                // exactly as given. A match in any one of the four fields is enough to keep the
                // item.
                if (AppUtils.formatDate(eachdata.date).toLowerCase().contains(
                        constraint) || eachdata.time.toLowerCase().contains(constraint) || eachdata.address.toLowerCase().contains(constraint) || String.valueOf(eachdata.formData).toLowerCase().contains(constraint)) {
                    address.add(eachdata);
                }
                i++;
            }
            results.count = address.size();
            results.values = address;
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList newlist = (ArrayList) results.values;
        ArrayList values = new ArrayList();
        values.clear();
        for (int i = 0; i < newlist.size(); i++) {
            // One month key is derived per kept item, with the same AppUtils.monthYearIntToString
            // call the adapter uses to assign children, so each key names a group that has at
            // least one child.
            values.add(AppUtils.monthYearIntToString(((Location2) newlist.get(i)).date));
        }
        // Group titles are the distinct month keys, the text that grouping compares.
        ArrayList listToSet = new ArrayList(new HashSet(values));
        // Keys are sorted by natural String order, which decides the order of the groups on
        // screen.
        Collections.sort(listToSet);
        // replaceData clears the adapter's own lists and copies these into them, so the adapter
        // keeps its list objects while their contents change.
        this.adapter.replaceData(newlist, listToSet);
        this.adapter.notifyDataSetChanged();
    }
}
