package com.lordero.taskease.locationaware.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lordero.taskease.R;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.datetime.TaskItemBinder;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

final class ToDoGroupAdapter extends BaseExpandableListAdapter implements Filterable {

	/**
	 * items holds TaskRecord objects and groupKeys holds Integer keys, as the casts below require.
	 */
	private ArrayList items;
	private ArrayList groupKeys;

	final TestToDoList activity;

	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupKey(groupPosition);
	}

	/**
	 * The given lists' elements are added to new lists, so later changes to the caller's lists do
	 * not appear here.
	 */
	public ToDoGroupAdapter(TestToDoList context, ArrayList items, ArrayList groupKeys) {
		this.activity = context;
		this.items = new ArrayList();
		this.groupKeys = new ArrayList();

		addItems(items, groupKeys);
	}

	/**
	 * Unlike the constructor and replaceItems, this adopts the caller's list object itself.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	private void addItems(ArrayList items, ArrayList groupKeys) {
		this.items.addAll(items);
		this.groupKeys.addAll(groupKeys);
	}

	public final void replaceItems(ArrayList arrLTasks, ArrayList groupKeys) {
		items.clear();
		this.groupKeys.clear();
		addItems(arrLTasks, groupKeys);
	}

	/**
	 * Returns one group's tasks in list order. A key that converts to the text "0" collects tasks
	 * whose category is exactly "0". Any other key text "YYYYMM…" matches tasks whose category,
	 * from index 6 on, equals the key's first four characters, and whose characters 3–4 equal the
	 * key's characters 4–5.
	 */
	private ArrayList getChildrenForGroup(int groupPosition) {
		ArrayList children = new ArrayList();
		String categStr = AppUtils.monthYearIntToString(getGroupKey(groupPosition));

		children.clear();
		int i;
		if (categStr.equalsIgnoreCase(Integer.toString(0))) {
			for (i=0; i<items.size(); i++) {
				if (categStr.equalsIgnoreCase(((TaskRecord) items.get(i)).category)) {
					children.add((TaskRecord) items.get(i));
				}
			}
		} else {
			// match the year and month of the group key against the task's date
			for (i=0; i<items.size(); i++) {
				// Tasks with category "0" are skipped first, so only other categories reach
				// substring. Those categories need at least 6 characters, or substring throws
				// StringIndexOutOfBoundsException.
				if ((!((TaskRecord) items.get(i)).category.equalsIgnoreCase(Integer.toString(0))) &&
						(categStr.substring(0, 4).equalsIgnoreCase(((TaskRecord)items.get(i)).category.substring(6))) &&
						(categStr.substring(4, 6).equalsIgnoreCase(((TaskRecord)items.get(i)).category.substring(3, 5)))) {
					children.add((TaskRecord) items.get(i));
				}
			}
		}
		return children;
	}

	/**
	 * The group's child list is rebuilt on every call, so each lookup scans all items.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		ArrayList children = new ArrayList();
		children = getChildrenForGroup(groupPosition);
		return (TaskRecord) children.get(childPosition);
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Because hasStableIds returns true, the task's own id serves as its stable child id.
		return ((TaskRecord) getChild(groupPosition, childPosition)).id;
	}

	/**
	 * Counts with the same tests as getChildrenForGroup, so the count and the child list agree.
	 */
	@Override
	public final int getChildrenCount(int groupPosition) {
		int counter = 0;

		String categStr = AppUtils.monthYearIntToString((Integer) groupKeys.get(groupPosition));

		int i;
		if (categStr.equalsIgnoreCase(Integer.toString(0))) {
			for (i=0; i<items.size(); i++) {
				if (categStr.equalsIgnoreCase(((TaskRecord) items.get(i)).category)) {
					counter++;
				}
			}
		} else {
			for (i=0; i<items.size(); i++) {
				if ((!((TaskRecord) items.get(i)).category.equalsIgnoreCase(Integer.toString(0))) &&
						(categStr.substring(0, 4).equalsIgnoreCase(((TaskRecord)items.get(i)).category.substring(6))) &&
						(categStr.substring(4, 6).equalsIgnoreCase(((TaskRecord)items.get(i)).category.substring(3, 5)))) {
					counter++;
				}
			}
		}

		return counter;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View itemView;
		// A recycled row view is reused when given. The blue item layout is inflated only when
		// there is none.
		if (convertView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(ToDoEntry.LAYOUT_INFLATER_SERVICE);
			itemView = layoutInflater.inflate(R.layout.customtodolistitem_blue, null);
		} else {
			itemView = convertView;
		}

		// Bind the final data to be displayed in the rows of the ListView
		activity.monthTasks = (ArrayList<TaskRecord>) getChildrenForGroup(groupPosition);
		final TaskRecord tr = activity.monthTasks.get(childPosition);

		itemView.setId(tr.id);

		// TaskItemBinder fills the row from the task, using the activity's two fonts and its four
		// listeners.
		return tr != null ? TaskItemBinder.bindTaskItem(activity, itemView, tr, activity.regularFont, activity.boldFont, activity.todoItemClickListener, activity.unsyncedToastListener, activity.taskItemClickListener, activity.taskItemActionListener) : itemView;
	}

	private Integer getGroupKey(int groupPosition) {
		return (Integer) groupKeys.get(groupPosition);
	}


	@Override
	public final int getGroupCount() {
		return groupKeys.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// The month key itself is the group id, which is consistent with hasStableIds.
		return (Integer) groupKeys.get(groupPosition);
	}
	
	
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View group_view = convertView;
		if (group_view == null) {
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(ToDoEntry.LAYOUT_INFLATER_SERVICE);
			group_view = inflater.inflate(R.layout.customtodolistsection, null);
		}
		
		// The header shows the key formatted by AppUtils.formatCategorizedDate. A formatted "0" is
		// shown as " Unknown", and any other text is shown with a leading space.
		final String sectionName = AppUtils.formatCategorizedDate((Integer) groupKeys.get(groupPosition));
		//GET THE REFERENCE IDS FROM XML 
	    final TextView lbl =  (TextView) group_view.findViewById(R.id.titleLbl);
	    
	    lbl.setTypeface(activity.regularFont);
	    
	    if (lbl != null) {
	    	if (sectionName.equalsIgnoreCase(Integer.toString(0))) {
	    		lbl.setText(" Unknown");
			} else
			lbl.setText(" " + sectionName);
	    }
	    
	    return group_view;        
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	 @Override
	public final boolean hasStableIds() {
		return true;
	}


	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public final Filter getFilter() {
		if (activity.taskFilter == null)
			activity.taskFilter = new ToDoFilter(activity);

		return activity.taskFilter;
	}
}
