package com.lordero.taskease.locationaware.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lordero.taskease.data.model.FormItem;

import java.util.ArrayList;

public final class CategoryItemSelectedListener2 implements AdapterView.OnItemSelectedListener {
	
	final ToDoEntry entry;
	
    private String initialText;
    /**
     * Raw list of choices passed to onFieldChanged; only the second constructor sets it, so with
     * the first constructor it stays null.
     */
    ArrayList choices;

    public CategoryItemSelectedListener2(ToDoEntry toDoEntry, String initialText) {
    	entry=toDoEntry;
        this.initialText = "";
        this.initialText = initialText;
    }

    public CategoryItemSelectedListener2(ToDoEntry toDoEntry, ArrayList choices) {
    	entry=toDoEntry;
        this.initialText = "";
        this.choices = choices;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        // The spinner's tag carries its FormItem; with no tag the enabled check is skipped, and
        // the date refresh and Others handling still run.
        FormItem item = (FormItem)adapterview.getTag();
        if(item != null) {
            if(item.taskId == 1)
                entry.onFieldChanged(item, choices, adapterview, i);
            // An item whose enabled value is anything other than 1 stops here, after the optional
            // onFieldChanged call.
            if(item.enabled != 1)
                return;
        }
        entry.refreshDateChanged();
        // "Others" adds a free-text field below the spinner; any other choice removes it
        if(((Spinner)adapterview).getSelectedItem().toString().equalsIgnoreCase("Others")){
               entry.editField = new EditText(entry);
             entry.editField.setId(entry.spinnerIdBase);
             entry.spinnerIdBase= entry.spinnerIdBase +1;
             entry.editField.setBackgroundResource(R.drawable.edit_bg);
             entry.editField.setHint("Enter Your Choice");
             entry.editField.setTextSize(16);
             entry.editField.setTypeface(entry.regularFont);
             entry.editField.setHintTextColor(Color.parseColor("#B0B0B0"));
             entry.editField.setSingleLine(false);
             // initialText is used once: it prefills the first Others field and is then cleared,
             // so later fields start empty.
             entry.editField.setText(initialText);
             initialText = "";
             entry.editField.setTextColor(Color.parseColor("#000000"));
             // The new field takes the current width of the view that has the spinner's id.
             RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(entry.findViewById(adapterview.getId()).getWidth(), -2);
             layoutparams.addRule(11);
             layoutparams.addRule(3, adapterview.getId());
             layoutparams.setMargins(5, 5, 0, 5);
             entry.editField.setLayoutParams(layoutparams);
             ((RelativeLayout)entry.findViewById(((View)entry.findViewById(adapterview.getId()).getParent()).getId())).addView(entry.editField);
             entry.editField.requestFocus();
		}else{
			try{
			RelativeLayout relativelayout = (RelativeLayout)entry.findViewById(((View)entry.findViewById(adapterview.getId()).getParent()).getId());
			// The Others field was given the last id handed out, so spinnerIdBase-1 finds it; when
			// no such view exists, findViewById returns null and nothing changes.
			EditText edittext = (EditText)relativelayout.findViewById(entry.spinnerIdBase-1);
			if(edittext != null)
			{			
			    initialText = "";
			    entry.spinnerIdBase =entry.spinnerIdBase-1;
			    relativelayout.removeView(edittext);
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
		}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
