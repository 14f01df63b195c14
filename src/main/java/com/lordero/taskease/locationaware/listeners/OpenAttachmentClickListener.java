/*
 * Opens a row's attachment. It reads the tag of the row's first child and takes the file name from
 * a JSON Name field, or uses the raw tag text otherwise. It builds a URI from the attachment
 * prefix, records the row's views on the activity and hands the URI to a new AttachmentOpener. Any
 * failure shows a toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.image.AttachmentOpener;

import org.json.JSONObject;

final class OpenAttachmentClickListener implements View.OnClickListener {
	final FormActivity activity;
	OpenAttachmentClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		try {
			// String.valueOf turns a missing tag into the text "null" rather than throwing.
			String fileData = String.valueOf(((ViewGroup)v .getParent()).getChildAt(0).getTag());
			JSONObject jsonObject = null;
			// Text that is not JSON is used as the name itself; for example, a tag photo.jpg
			// yields the prefix followed by photo.jpg.
			try {
				jsonObject = new JSONObject(fileData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Uri imageUri;
			if (jsonObject != null) {
				// A JSON tag without a Name key throws here, which ends in the toast.
				String ImageFileName = jsonObject.getString("Name");
				imageUri = Uri.parse(Constants.attachmentUriPrefix + ImageFileName);
			} else {
				imageUri = Uri.parse(Constants.attachmentUriPrefix + fileData);
			}

			// These type checks leave the earlier references in place when a child has another
			// type.
			if (((ViewGroup) v.getParent()).getChildAt(0) instanceof ImageView) {
				activity.bitmapView = (ImageView) ((ViewGroup) v.getParent())
						.getChildAt(0);
			}

			if (((ViewGroup) v.getParent()).getChildAt(2) instanceof Button) {
				activity.addPhotoButton = (Button) ((ViewGroup) v.getParent())
						.getChildAt(2);
			}
			activity.imageCropper = new AttachmentOpener(activity, imageUri);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(),
					"Unable to open.Pls try later!", Toast.LENGTH_LONG)
					.show();

		}
	}
}
