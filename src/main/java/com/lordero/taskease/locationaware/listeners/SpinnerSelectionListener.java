/*
 * Handles selection changes on a form's dropdowns. Level-1 fields reload their child controls, and
 * the form is marked as changed. Choosing "Others" adds a free-text field below the spinner, and
 * choosing another item removes that field. The activity's maxDelay counter supplies the id of the
 * next added field, so adding raises it by one and removing lowers it by one.
 */
package com.lordero.taskease.locationaware.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lordero.taskease.data.model.FormField;

import java.util.ArrayList;

    public  final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        final FormActivity activity;
        /**
         * Preset text for the first "Others" field. It is cleared once placed in a field, so later
         * fields start empty.
         */
        private String text;
        /**
         * Item list passed to reloadChildControls; it is null when the two-argument constructor is
         * used.
         */
        ArrayList items;

        public SpinnerSelectionListener(FormActivity formActivity, String text) {
            this.activity = formActivity;
            this.text = "";
            this.text = text;
        }

        public SpinnerSelectionListener(FormActivity formActivity,  String text , ArrayList array) {
            this.activity = formActivity;
            this.text = "";
            this.text = text;
            this.items = array;
        }

        @Override
        public final void onItemSelected(AdapterView adapterView, View view, int position, long l) {
            // Spinners carry their FormField as the view tag. Without a tag, the child reload and
            // the sortOrder check are skipped and handling continues below.
            FormField formField = (FormField) adapterView.getTag();
            if (formField != null) {
                if (formField.level == 1) {
                    this.activity.reloadChildControls(formField, this.items, adapterView, position);
                }
                // When a field is present, only sortOrder 1 goes on to mark the data changed and
                // manage the Others text field.
                if (formField.sortOrder != 1) {
                    return;
                }
            }
            this.activity.updateDataChangedFlag();
            if (((Spinner) adapterView).getSelectedItem().toString().equalsIgnoreCase("Others")) {
                // For example, with maxDelay 500 the new field gets id 500 and maxDelay becomes
                // 501, so the else branch can later find it as maxDelay - 1.
                this.activity.inputField = new EditText(this.activity);
                this.activity.inputField.setId(this.activity.maxDelay);
                ++this.activity.maxDelay;
                this.activity.inputField.setBackgroundResource(R.drawable.edit_bg);
                this.activity.inputField.setHint("Enter Your Choice");
                this.activity.inputField.setTextSize(16.0f);
                this.activity.inputField.setTypeface(this.activity.typeface);
                this.activity.inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
                this.activity.inputField.setSingleLine(false);
                this.activity.inputField.setText(this.text);
                this.text = "";
                this.activity.inputField.setTextColor(Color.parseColor("#ffffff"));
                // The width matches the spinner's current width. Rules 11 and 3 are
                // RelativeLayout's ALIGN_PARENT_RIGHT and BELOW, which place the field at the
                // right edge under the spinner.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        this.activity.findViewById(adapterView.getId()).getWidth(),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(11);
                layoutParams.addRule(3, adapterView.getId());
                this.activity.inputField.setLayoutParams(layoutParams);
                ((RelativeLayout) this.activity
                        .findViewById(((View) this.activity.findViewById(adapterView.getId())
                                .getParent()).getId())).addView(this.activity.inputField);
                // Focus moves to the new field so the user can type the custom choice at once.
                this.activity.inputField.requestFocus();
            } else {
                try {
                    // Looks up the field added by the last Others pick in the spinner's parent
                    // layout. Continuing the example, id 500 is removed and maxDelay returns to
                    // 500; if no field is found, nothing changes.
                    RelativeLayout relativeLayout = (RelativeLayout) this.activity
                            .findViewById(((View) this.activity.findViewById(adapterView.getId())
                                    .getParent()).getId());
                    EditText editText = (EditText) relativeLayout
                            .findViewById(this.activity.maxDelay - 1);
                    if (editText != null) {
                        this.text = "";
                        --this.activity.maxDelay;
                        relativeLayout.removeView((View) editText);
                    }

                } catch (Exception exception) {
                    // Lookup failures are printed, and the selection otherwise stands.
                    exception.printStackTrace();
                }
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
