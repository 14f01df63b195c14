/*
 * Handles a tap on a document row. When the item's file is not yet in the download directory, it
 * either offers a download or explains why nothing can be shown. When the file is there, it
 * records a "viewed" note and opens the file: images and text go to DocumentViewer with the full
 * path in the "docuName" extra, and other types go to a generic VIEW intent. All state is read
 * from and written to the owning DocumentListAcitivty.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;

import java.io.File;

final class DocumentItemClickListener implements AdapterView.OnItemClickListener {
	DocumentItemClickListener(DocumentListAcitivty listActivity) {
		activity = listActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The note updater is created on the first click and kept on the activity for later
		// clicks.
		if (activity.offlineLog == null)
			activity.offlineLog = new NotesLocationUpdater(activity);
		activity.selectedDocName = ((DocumentItem) activity.documents
				.get(i)).documentName;
		String extension = ((DocumentItem) activity.documents.get(i)).documentType;
		// The path is the download directory with the name appended directly, so downloadDirectory
		// must already end with a path separator to point inside that directory.
		String path = (new StringBuilder(
				String.valueOf(Constants.downloadDirectory)))
				.append(activity.selectedDocName).toString();
		File file = new File(path);
		boolean exists = file.exists();
		if(!exists) {
			// A nonzero id leads to the download prompt. With a zero id, syncStatus decides the
			// message: nonzero means the document is not available yet, zero means there is
			// nothing to view.
			activity.documentCount = ((DocumentItem) activity.documents
					.get(i)).documentNameId;
			if (activity.documentCount != 0) {
				DocumentListAcitivty.showInfoDialog(activity,
						"You want to download this file ?");
			}
			else if (((DocumentItem) activity.documents
					.get(i)).syncStatus != 0) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(
						activity.getApplicationContext(),
						"This document cannot be view right now!\nPlease try again later...",
						0).show();
			} else {
				Toast.makeText(activity.getApplicationContext(),
						"No document to view ...", 0).show();
			}
		} else {
			// The view is noted and saved before any viewer starts.
			activity.offlineLog
					.setNoteDetails(
							activity.referenceId,
							(new StringBuilder("viewed "))
									.append(((DocumentItem) activity.documents
											.get(i)).documentName).toString(),
							"DS");
			activity.offlineLog.saveNote();
			// Five extensions take the in-app viewer, matched in any letter case: jpg, jpeg, png,
			// txt and bmp.
			if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("txt")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("JPG")
					|| extension.equalsIgnoreCase("JPEG")
					|| extension.equalsIgnoreCase("PNG")
					|| extension.equalsIgnoreCase("TXT")
					|| extension.equalsIgnoreCase("BMP")) {
				Intent intent1 = new Intent(activity,
						DocumentViewer.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("docuName", (new StringBuilder(
						String.valueOf(Constants.downloadDirectory)))
						.append(((DocumentItem) activity.documents
								.get(i)).documentName).toString());
				intent1.putExtras(bundle1);
				activity.startActivity(intent1);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri uri = Uri.fromFile(file);
				// The wildcard type lets the system offer any app that can open the file.
				intent.setDataAndType(uri, "*/*");
				activity.startActivity(intent);
			}
		}
		return;
	}

	final DocumentListAcitivty activity;

}
