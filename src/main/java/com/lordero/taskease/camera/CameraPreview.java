/*
 * Shows a live camera preview on a SurfaceView by registering itself as its holder's callback,
 * then binding the supplied camera to that surface. Preview starts once when the surface is
 * created and is stopped and restarted on the same holder whenever the surface changes format or
 * size.
 */
package com.lordero.taskease.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public static String TAG ="CameraPreview";
	private SurfaceHolder holder; // Surface Holder
    private Camera camera; // Camera
    
    public CameraPreview(Context context, Camera camera){
        super(context);
        this.camera = camera;
        
        // get the surface holder and listen for its changes
        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type lets the camera feed frames straight into the surface, which older
        // Android versions need for a preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
    }
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		 try {
	            camera.setPreviewDisplay(holder);
	            camera.startPreview();
	        } catch (IOException e) {
	            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
	        }
		
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Uses the field holder, not the parameter; a change can arrive before any surface exists,
        // so skip.
        if (this.holder.getSurface() == null){
            // preview surface does not exist
            return;
        }
        
        // stop preview before making changes
       try{ camera.stopPreview();}catch(Exception e){}
               
        // start preview with new settings
        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();

        } catch (Exception e){
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }

		
	}

}
