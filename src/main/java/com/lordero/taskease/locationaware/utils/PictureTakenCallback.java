package com.lordero.taskease.locationaware.utils;

import android.hardware.Camera;

/**
 * Receives the JPEG bytes and hands them to a background task, so file writing stays off the UI
 * thread.
 */
final class PictureTakenCallback implements Camera.PictureCallback
{
	final CapturePhoto photo;

	PictureTakenCallback(CapturePhoto context)
	{
		super();
		this.photo = context;
	}

	@Override
	public final void onPictureTaken(byte[] ardata, Camera camera)
	{
		/* Save the photo in the background and return its file path */
		new SavePhotoTask(photo).execute(new byte[][]
		{ ardata });
	}
}
