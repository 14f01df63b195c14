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

/**
 * Listener for the attachment open click event
 */


final class PreviewClickListener implements View.OnClickListener {

    PreviewClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        try {

            String path = String.valueOf(((ViewGroup) view.getParent()).getChildAt(0).getTag());
            JSONObject json = null;

            // If the tag is not JSON, json stays null and the tag text itself is used as the file
            // name.
            try {
                json = new JSONObject(path);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Uri uCamera = null;

            // The tag holds either a JSON object with the file name or the plain file name
            if (json != null) {
                // For example, a tag of {"Name":"a.jpg"} gives downloadDirectory + a.jpg. A JSON
                // tag without Name throws here and ends in the toast.
                String name = json.getString("Name");
                uCamera = Uri.parse(Constants.downloadDirectory + name);
            } else {
                uCamera = Uri.parse(Constants.downloadDirectory + path);
            }

            if(((ViewGroup) view.getParent()).getChildAt(0) instanceof  ImageView) {
                entry.imageView = (ImageView)  view;
            }
            if(((ViewGroup) view.getParent()).getChildAt(2) instanceof Button) {
                entry.replaceImageButton = (Button)((ViewGroup) view.getParent()).getChildAt(2);
            }
            entry.imageHelper = new AttachmentOpener(entry,uCamera);
        } catch (Exception e) {
            Toast.makeText(entry.getApplicationContext(),"Unable to open.Pls try later!",Toast.LENGTH_LONG).show();
        }

    }

    private final ToDoEntry entry;
}
