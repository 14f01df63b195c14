/*
 * A dialog for naming a category in Add or Edit mode, where the name is checked against the stored
 * categories before it is handed to an ErrorCallback. onCreate builds the layout and wires up
 * SubmitClickListener3 and CancelClickListener. Those listeners read nameInput, mode, categoryId,
 * context and listener directly, so these fields stay package-visible. On submit, validateName
 * scans CategoryDao.getAll for a case-insensitive name clash and shows a toast when it finds one.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.locationaware.callback.ErrorCallback;

import java.util.Iterator;

import com.lordero.taskease.R;

public final class CategoryNameDialog
extends Dialog {
    EditText nameInput;
    private Button submitButton;
    private Button cancelButton;
    Context context;
    private String initialName;
    private CategoryDao categoryStore;
    String mode;
    int categoryId;
    ErrorCallback listener;
    
    public CategoryNameDialog(Context context, String mode, String name, int categoryId, ErrorCallback listener) {
        super(context);
        this.context = context;
        this.initialName = name;
        this.listener = listener;
        this.mode = mode;
        this.categoryId = categoryId;
        // One CategoryDao serves the dialog's lifetime, and validateName asks it for the full list
        // again on every submit.
        this.categoryStore = new CategoryDao();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature has to be requested before setContentView, and
        // setFeatureDrawableResource reuses the same feature number to attach the popup_catlist
        // drawable.
        this.requestWindowFeature(3);
        this.setContentView(R.layout.mycustomdialog);
        this.setFeatureDrawableResource(3, R.drawable.popup_catlist);
        this.setTitle(R.string.dialog_title);
        // The font file must be present in the app's assets under this path, and it is loaded
        // again each time onCreate runs.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Font/TradeGothicLTStd-Bold.otf");
        this.nameInput = (EditText)this.findViewById(R.id.categoryName);
        this.submitButton = (Button)this.findViewById(R.id.submitBtn);
        this.cancelButton = (Button)this.findViewById(R.id.cancelBtn);
        this.submitButton.setOnClickListener(new SubmitClickListener3(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.nameInput.setTypeface(typeface);
        this.submitButton.setTypeface(typeface);
        this.cancelButton.setTypeface(typeface);
        this.nameInput.setHint((CharSequence)"Enter a Name");
        this.nameInput.requestFocus();
        // Edit mode prefills the old name and puts the cursor after its last character, while an
        // empty old name skips the selection call. Any other mode leaves the field empty with only
        // the hint.
        if (this.mode.equalsIgnoreCase("Edit")) {
            this.nameInput.setText((CharSequence)this.initialName);
            if (!this.initialName.equalsIgnoreCase("")) {
                this.nameInput.setSelection(this.initialName.length());
            }
        } else {
            this.nameInput.setHint((CharSequence)"Enter a Name");
        }
    }

    /**
     * Returns true when string2 may be used. Any mode other than "Add" (ignoring case) counts as
     * an edit, and the category whose id equals n is skipped so it can keep its own name. Example:
     * editing id 4 "Work" to "work" passes, but adding "work" fails while "Work" exists.
     */
    public final boolean validateName(String string, int n, String string2) {
        if (string.equalsIgnoreCase("Add")) {
        	CategoryDao categoryStore = this.categoryStore;
        	Iterator i = categoryStore.getAll().iterator();
        	while (i.hasNext()) {
        		Label category = (Label) i.next();
        		if (category.name.equalsIgnoreCase(string2)) {
                    Toast.makeText(context, "Category Name Already Exists", Toast.LENGTH_SHORT).show();	
        			return false;
                }
             }
             return true;
        } 
        else {
        	 boolean passedValidation = true;
        	 CategoryDao categoryStore = this.categoryStore;
         	 Iterator i = (categoryStore.getAll()).iterator();
         	 while (i.hasNext()) {
         		 Label category = (Label) i.next();
         		 // The loop stops at the first clash, so only one toast is shown even if several
         		 // categories share the name.
         		 if (category.id!=n && category.name.equalsIgnoreCase(string2)){
         			 passedValidation = false;
         			 Toast.makeText(context, "Category Name Already Exists", Toast.LENGTH_SHORT).show();	
         			 break;    	
         		     }
         		 }
         	 return passedValidation;
        }
    }
}
