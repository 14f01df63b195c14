/*
 * Edits the description of one shared file item. onCreate fills the form from intent extras and
 * shows a downscaled image from the given path. sharesave writes the description, path and type
 * back to the matching FileshareItem row and closes the screen, while sharecancel only clears the
 * form without saving.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordero.taskease.R;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.Option;
import com.lordero.taskease.data.dao.DocumentBuffer;

public class TaskShareToDoEntry extends Activity {

	private DocumentBuffer shareStore;
	private Option shareEntry;
	String description;
	String filePath;
	EditText descriptionField;
	ImageView shareImage;
	Button saveButton;
	Button clearButton;
	int itemId;
	String itemType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskshare_todoentry);
		
		shareEntry = new Option();
		shareStore = new DocumentBuffer();
		shareImage=(ImageView)findViewById(R.id.shareimg);
		descriptionField = (EditText) findViewById(R.id.sharedesc);

		saveButton = (Button) findViewById(R.id.sharesave);
		clearButton = (Button) findViewById(R.id.shareclear);

		Bundle extra = getIntent().getExtras();

		if (extra != null) {
			description = extra.getString("descript");
			filePath = extra.getString("path");
			itemType = extra.getString("type");
			// Without extras, filePath stays null and itemId stays 0, so a later save targets
			// ItemId=0.
			itemId = extra.getInt("id");
			

			Bitmap sharedImage = null;
			BitmapFactory.Options imageOptions = new BitmapFactory.Options();
			imageOptions.inJustDecodeBounds = false;
			// A sample size of 4 decodes a quarter of the width and height, so a 4000x3000 image
			// loads as 1000x750.
			imageOptions.inSampleSize = 4;
			imageOptions.inPurgeable = true;
			// A null path becomes the text "null" through String.valueOf.
			sharedImage = BitmapFactory.decodeFile(String.valueOf(filePath),
					imageOptions);
			
			descriptionField.setText(description);
			
			shareImage.setImageBitmap(sharedImage);
		}
	}

	public void sharesave(View v) {
		// Option's fields serve as carriers here: code holds the description, name the path and
		// label the type.
		shareEntry.code = descriptionField.getText().toString();
		shareEntry.name = filePath;
		shareEntry.label = itemType;
		shareEntry.id = itemId;

		ContentValues values = new ContentValues();
		values.put("Description", shareEntry.code);
		values.put("Filepath", shareEntry.name);
		values.put("ItemType", shareEntry.label);
		LocationDatabase.openDatabase();
		// The where clause is built from the int id, so it matches the row by exact ItemId. The
		// result only chooses which toast appears; the screen closes either way.
		boolean updated = LocationDatabase.updateRows("FileshareItem", values,
				"ItemId=" + shareEntry.id, null);
		LocationDatabase.closeDatabase();
		
		if (updated) {
			Toast.makeText(
					TaskShareToDoEntry.this.getApplicationContext(),
					"Contents successfully updated",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					TaskShareToDoEntry.this.getApplicationContext(),
					"Contents update failed",
					Toast.LENGTH_SHORT).show();
		}
		
		this.finish();
	}

	public void sharecancel(View v) {
		descriptionField.setText("");
		// The image is hidden rather than cleared, and the activity stays open.
		shareImage.setVisibility(View.GONE);
	}
}
