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

import java.util.ArrayList;

final class ToDoTaskGroupAdapter extends BaseExpandableListAdapter implements Filterable {

	/**
	 * items holds TaskRecord objects and groupKeys holds Integer task type ids, as the casts
	 * require.
	 */
	private ArrayList items;
	private ArrayList groupKeys;

	final TestToDoList activity;

	/**
	 * The group's children are rebuilt on each call. childPosition must be below getChildrenCount
	 * for that group.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		ArrayList children = new ArrayList();
		children = getChildrenForTask(groupPosition);
		return (TaskRecord) children.get(childPosition);
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupKey(groupPosition);
	}

	/**
	 * The given lists' elements are added to fresh lists. setItems, by contrast, adopts the
	 * caller's list object.
	 */
	public ToDoTaskGroupAdapter(TestToDoList context, ArrayList items, ArrayList groupKeys) {
		this.activity = context;
		this.items = new ArrayList();
		this.groupKeys = new ArrayList();

		addItems(items, groupKeys);
	}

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
	 * Collects the tasks whose taskTypeId equals the group key, in list order. For example, with
	 * keys [0, 4] and tasks typed 4, 0, 4, group 1 gets the first and third tasks.
	 */
	private ArrayList getChildrenForTask(int groupPosition) {
		ArrayList children = new ArrayList();
		int taskId = getGroupKey(groupPosition);

		children.clear();
		for (int i=0; i<items.size(); i++) {
			if (taskId == ((TaskRecord) items.get(i)).taskTypeId) {
				children.add((TaskRecord) items.get(i));
			}
		}

		return children;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return ((TaskRecord) getChild(groupPosition, childPosition)).id;
	}

	/**
	 * Counts with the same test as getChildrenForTask, so the counts and the child lists agree.
	 */
	@Override
	public final int getChildrenCount(int groupPosition) {
		int counter = 0;
		for (int i=0; i<items.size(); i++) {
			if (((Integer) groupKeys.get(groupPosition)) == ((TaskRecord) items.get(i)).taskTypeId) {
				counter++;
			}
		}

		return counter;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View itemView;
		if (convertView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(ToDoEntry.LAYOUT_INFLATER_SERVICE);
			itemView = layoutInflater.inflate(R.layout.customtodolistitem_blue, null);
		} else {
			itemView = convertView;
		}

		activity.taskTasks = (ArrayList<TaskRecord>) getChildrenForTask(groupPosition);
		final TaskRecord tr = activity.taskTasks.get(childPosition);

		itemView.setId(tr.id);

		// The row is bound through TaskItemBinder with the activity's two fonts and four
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
		// The task type id also serves as the stable group id.
		return (Integer) groupKeys.get(groupPosition);
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled header view is reused when given; otherwise the section layout is inflated.
		final View group_view = convertView != null ? convertView : ((LayoutInflater) activity.getSystemService(ToDoEntry.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customtodolistsection, null);

		// Key 0 gets the label " None". Other keys are labelled with the name from
		// locationDao.getTaskTypeName, which is looked up on every header bind.
		if ((Integer) groupKeys.get(groupPosition) == 0) {
			final TextView lbl =  (TextView) group_view.findViewById(R.id.titleLbl);

			lbl.setTypeface(activity.regularFont);

			if (lbl != null) {
				lbl.setText(" None");
			}
		} else {
			final TextView lbl =  (TextView) group_view.findViewById(R.id.titleLbl);

			lbl.setTypeface(activity.regularFont);

			if (lbl != null) {
				lbl.setText("" + activity.locationDao.getTaskTypeName((Integer) groupKeys.get(groupPosition)));
			}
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
