/*
 * Item click listener for the shared-files list. It reads the tapped record's description, file
 * path, type and id. When the file extension is in a fixed set of document, image, audio and video
 * types, it opens the file sharing screen in Edit mode with those values and finishes the list
 * screen. Any other extension does nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordero.taskease.data.model.TaskRecord;

final class SharedTaskItemClickListener implements AdapterView.OnItemClickListener {
    final SharedTask sharedTask;

    SharedTaskItemClickListener(SharedTask sharedTask) {
        this.sharedTask = sharedTask;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String taskDescription = ((TaskRecord) this.sharedTask.tasks.get(position)).description;
        String taskFile = ((TaskRecord) this.sharedTask.tasks.get(position)).filePath;
        String taskType = ((TaskRecord) this.sharedTask.tasks.get(position)).itemType;
        int taskId = ((TaskRecord) this.sharedTask.tasks.get(position)).id;
        // lastIndexOf returns -1 when the path has no dot, so the whole path becomes the
        // extension. For example, photo.JPG gives JPG, which matches, while notes gives notes,
        // which is ignored.
        int extensionDot = ((TaskRecord) this.sharedTask.tasks.get(position)).filePath.lastIndexOf(".");
        String extension = ((TaskRecord) this.sharedTask.tasks.get(position)).filePath.substring(extensionDot + 1);
        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("csv") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("JPG") || extension.equalsIgnoreCase("JPEG") || extension.equalsIgnoreCase("PNG") || extension.equalsIgnoreCase("TXT") || extension.equalsIgnoreCase("BMP")) {
            Intent editIntent = new Intent(this.sharedTask, FileSharing.class);
            Bundle params = new Bundle();
            params.putString("descript", taskDescription);
            params.putString("path", taskFile);
            params.putString("type", taskType);
            params.putInt("id", taskId);
            params.putString("EntryStatus", "Edit");
            editIntent.putExtras(params);
            this.sharedTask.startActivity(editIntent);
            // finish removes the list from the back stack, so pressing back on the sharing screen
            // does not return here.
            this.sharedTask.finish();
        }
    }
}
