package com.lordero.taskease.locationaware.utils;

import android.view.View;

final class CaptureClickListener implements View.OnClickListener
{
	final CapturePhoto photo;

	CaptureClickListener(CapturePhoto context)
	{
		super();
		this.photo = context;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			// Take a picture only while previewing; the JPEG goes to the picture callback.
			if (photo.previewing)
			{
				photo.camera.takePicture(null, null, photo.pictureCallback);
				// Cleared at once so further clicks cannot call takePicture again. The preview is
				// not restarted here.
				photo.previewing = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
