package com.lordero.taskease.locationaware.utils;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.util.List;

/**
 * Points the camera at the surface and sets its sizes once the surface dimensions are known.
 */
final class PreviewSurfaceCallback implements SurfaceHolder.Callback
{
	final CapturePhoto photo;

	PreviewSurfaceCallback(CapturePhoto photo)
	{
		super();
		this.photo = photo;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h)
	{
		// Without a camera or a surface, setup is skipped but the start attempt at the end still
		// runs.
		if (photo.camera != null && photo.surfaceHolder.getSurface() != null)
		{
			// Tell the camera where to draw the incoming preview frames.
			try
			{
				photo.camera.setPreviewDisplay(photo.surfaceHolder);
			}
			catch (Throwable t)
			{
				Log.e("PreviewDemo-surfaceCallback","Exception in setPreviewDisplay()", t);
				Toast.makeText(photo, t.getMessage(), Toast.LENGTH_LONG).show();
			}

			// Sizes and format are chosen only once per activity instance.
			if (!photo.previewSizeSet)
			{
				// Camera.Parameters are requested from the Camera instance.
				Camera.Parameters parameters = photo.camera.getParameters();

				// Pick the largest supported preview size that fits the surface
				Camera.Size previewSize = null;
				Camera.Size bestPreviewSize = null;
				//Get the supported preview sizes and pick the best available size
				List sizes = parameters.getSupportedPreviewSizes();
				for (int i = 0; i < sizes.size(); i++)
				{
					//Get the current supported preview size being checked
					previewSize = (Camera.Size) sizes.get(i);
					// Keeps the largest area that fits. On an 800×480 surface, 720×480 (345600)
					// beats 640×480 (307200), and 1280×720 is skipped.
					if ((previewSize.width <= w) && (previewSize.height <= h))
					{
						if (null == bestPreviewSize)
						{
							bestPreviewSize = previewSize;
							continue;
						}
						int newArea = (bestPreviewSize.width * bestPreviewSize.height);
						int area = (previewSize.width * previewSize.height);
						if (area > newArea)
						{
							bestPreviewSize = previewSize;
						}
					}
				}

				Camera.Size pictureSize = parameters.getPictureSize();

				// If nothing fits, no parameters change and the preview does not start until a
				// later surfaceChanged succeeds.
				if ((bestPreviewSize != null) && (pictureSize != null))
				{
					parameters.setPreviewSize(bestPreviewSize.width,
							bestPreviewSize.height);
					// Writes back the camera's current picture size unchanged.
					parameters.setPictureSize(pictureSize.width,
							pictureSize.height);
					parameters.setJpegQuality(100);
					//Compressed jpeg format
					parameters.setPictureFormat(ImageFormat.JPEG);

					// Apply the changed parameters to the camera.
					photo.camera.setParameters(parameters);
					photo.previewSizeSet = true;
				}
			}
		}
		photo.startPreviewIfReady();
	}

	/**
	 * The activity opens and releases the camera, so nothing is needed here.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder)
	{
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
	}
}
