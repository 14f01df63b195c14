package com.lordero.taskease.locationaware.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lordero.taskease.locationaware.listeners.ToDoEntry;
import com.lordero.taskease.locationaware.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the photo in the background, then returns its path to the calling activity and closes the
 * capture screen.
 */
final class SavePhotoTask extends AsyncTask
{
	final CapturePhoto photo;

	SavePhotoTask(CapturePhoto context)
	{
		super();
		this.photo = context;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		/* Save the photo */
		return savePhoto((byte[][]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		/* Post context specific execution */
		String path = (String) result;
		super.onPostExecute(path);
		/* The photo could not be written; report no result */
		if (path == null)
		{
			photo.setResult(Activity.RESULT_CANCELED);
			photo.finish();
			return;
		}
		/* Result intent for the calling activity */
		Intent output = new Intent(photo, ToDoEntry.class);
		/* Add the file path for saved photo to the result intent */
		output.putExtra("FilePath", path);
		/* Set the result for the activity */
		photo.setResult(Activity.RESULT_OK, output);
		/* Close the capture activity */
		photo.finish();
	}

	private String savePhoto(byte[]... params)
	{
		// File name is a unique id plus ".jpg", so photos do not overwrite each other.
		String d = AppUtils.generateUniqueId(photo) + ".jpg";
		AppUtils.ensureDirectoryExists(photo, Constants.downloadDirectory);
		
		/* Create file at the specified path in download directory */
		File out = new File(Constants.downloadDirectory, d);
		FileOutputStream outStream = null;
		try
		{
			/* Write to the file the photo information in bytes */
			outStream = new FileOutputStream(out.getPath());
			// Only the first byte array is written.
			outStream.write(params[0]);
			outStream.close();
		}
		catch (IOException ioe)
		{
			Log.e("PictureDemo","Exception in photoCallback", ioe);
			return null;
		}
		finally
		{
			if (outStream != null)
			{
				try
				{
					outStream.close();
				}
				catch (IOException e)
				{
					Log.e("PictureDemo","Exception closing photo file", e);
				}
			}
		}

		// The path is returned only when the write succeeded.
		return out.getAbsolutePath();
	}
}
