package com.lordero.taskease.locationaware.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.lordero.taskease.locationaware.listeners.R;

/**
 * Camera preview screen. Its helpers read and write the package-private fields directly.
 */
public class CapturePhoto extends Activity
{
	// Surface showing the camera preview
	private SurfaceView preview = null;
	// Holder of the preview surface
	SurfaceHolder surfaceHolder = null;

	// Reference to camera
	Camera camera = null;
	// To indicate whether camera is previewing
	boolean previewing = false;
	
	/**
	 * Set once the preview size has been applied. It is never reset, so after a pause onResume can
	 * restart the preview without a new surfaceChanged.
	 */
	boolean previewSizeSet = false;

	// Button to shoot picture
	private Button takeButton;

	// Button click listener
	private View.OnClickListener takeClickListener = new CaptureClickListener(this);
	// Preview surface callback
	SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);
	// Picture saving handler
	Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

	// When activity is launched first, bind the controls and pass control to relevant callbacks
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Launch page for camera
		setContentView(R.layout.capture_photo);

		// Bind the view
		preview = (SurfaceView)findViewById(R.id.preview);

		// Bind the take button and add click listener
		takeButton = (Button)findViewById(R.id.takeBtn);
		takeButton.setOnClickListener(takeClickListener);

		// Holder of the preview surface
		surfaceHolder = preview.getHolder();

		// Register the callback that configures and starts the preview
		surfaceHolder.addCallback(surfaceCallback);

		// The surface is filled by the camera directly
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	// When activity is in foreground open camera if not already opened
	@Override
	public void onResume()
	{
		super.onResume();

		// The camera is null on first start and after every onPause, so it is reopened here.
		if (null == camera)
			camera = Camera.open();
		
		startPreviewIfReady();
	}

	// When activity is going to background stop previewing the camera and release it
	@Override
	public void onPause()
	{
		if (previewing)
		{
			// Stop the preview before releasing the camera
			camera.stopPreview();
		}
		// Released on every pause so other apps can use the camera. Nulling it makes onResume open
		// a fresh one.
		camera.release();
		camera = null;
		previewing = false;
		super.onPause();
	}
	
	/**
	 * Called from both onResume and surfaceChanged. Whichever runs last, with both conditions met,
	 * starts the preview.
	 */
	final void startPreviewIfReady()
	{
		if (previewSizeSet && null != camera)
		{
			// Start the preview.
			camera.startPreview();
			previewing = true;
		}
	}
}
