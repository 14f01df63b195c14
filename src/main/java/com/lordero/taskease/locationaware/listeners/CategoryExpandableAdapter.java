/*
 * Feeds an expandable list in which each group is a Label from the list given to the constructor
 * and each child is a Route that the activity's location repository returns for that label's id.
 * Group rows show the label name, fetched again through the activity's category DAO, and id 0 is
 * shown as None. Child rows show a route's address and name. Children are not cached: every child
 * count, id, item and view call queries the repository again for the group.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

final class CategoryExpandableAdapter
		extends BaseExpandableListAdapter {
	final TestCategoryList activity;
	/**
	 * Raw list of Label objects, one per group position; the class reads it but never reassigns it
	 * after construction.
	 */
	private ArrayList groups;

	public CategoryExpandableAdapter(TestCategoryList activity,
			ArrayList groups) {
		this.activity = activity;
		this.groups = groups;
	}

	/**
	 * Queries the repository for the routes of the label at this group position.
	 */
	private ArrayList loadChildren(int groupPosition) {
		ArrayList children = new ArrayList();
		children.clear();
		return this.activity.locationRepository.getLocsByCategoryId(groupAt(groupPosition).id);
	}

	private Label groupAt(int groupPosition) {
		return (Label) this.groups.get(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		Object child = null;
		ArrayList children = new ArrayList();
		children = loadChildren(groupPosition);
		// An empty route list yields null instead of indexing into the list.
		if (children.size() != 0) {
			child = (Route) children.get(childPosition);
		}
		return child;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		Object children = new ArrayList();
		children = loadChildren(groupPosition);
		int j = ((ArrayList) children).size();
		long l1 = 0L;
		int i = j;
		// With no routes for the group the id falls back to 0; otherwise it is the route's id,
		// e.g. a route with id 17 gives child id 17.
		if (i != 0) {
			Route route = (Route) ((ArrayList) children).get(childPosition);
			l1 = route.id;
		}
		return l1;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return this.activity.locationRepository.getLocsByCategoryId(
				((Label) this.groups.get(groupPosition)).id).size();
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.customcatlistitem, null);
		}
		// Replaces the activity's shared childLocations list with this group's routes, so after
		// rendering it holds the routes of the last group drawn.
		this.activity.childLocations.clear();
		this.activity.childLocations = loadChildren(groupPosition);
		if (this.activity.childLocations.size() != 0) {
			Route route = (Route) this.activity.childLocations.get(childPosition);
			// The row takes the route id as its view id, so a recycled view changes its id each
			// time it is rebound.
			view.setId(route.id);
			if (route != null) {
				TextView addressNameView = (TextView) view
						.findViewById(R.id.addressName);
				TextView addressView = (TextView) view
						.findViewById(R.id.address);
				if (addressNameView != null) {
					// The addressName view gets the route's address and the address view gets the
					// route's name.
					addressNameView.setText(route.address);
					addressNameView.setTypeface(this.activity.typeface);
				}
				if (addressView != null) {
					addressView.setText(route.name);
					addressView.setTypeface(this.activity.typeface);
				}
			}
		}
		return view;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groupAt(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return ((Label) this.groups.get(groupPosition)).id;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.customtodolistsection, null);
		}
		// Id 0 is the group of locations without a category
		if (((Label) this.groups.get(groupPosition)).id == 0) {
			TextView textView2 = (TextView) view.findViewById(R.id.titleLbl);
			if (textView2 != null) {
				textView2.setText(" None");
				textView2.setTypeface(this.activity.typeface);
			}
		} else {
			// Real categories are fetched again by id so the title shows the stored name,
			// capitalized and prefixed with a space like the None group.
			Label tempLabel = this.activity.categoryDao.getCategory(((Label) this.groups
					.get(groupPosition)).id);
			view.setId(tempLabel.id);
			if (tempLabel != null) {
				TextView textView1 = (TextView) view.findViewById(R.id.titleLbl);
				textView1.setTypeface(this.activity.typeface);
				if (textView1 != null) {
					textView1.setText(" "
							+ AppUtils.capitalize(tempLabel.name));
				}
			}
		}
		return view;

	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
