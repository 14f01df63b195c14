package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.model.FormItem;

import java.util.ArrayList;

/**
 * Implemented by the task entry screen for its form fields: a choice made in a parent field's
 * list is reported with the field, all fields of the form, the chosen view and its position.
 */
public interface FormCallback {
	public void onFieldChanged(FormItem formItem, ArrayList formItems, View rootView, int selectedIndex);
}
