package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordero.taskease.camera.CameraPreview;
import com.lordero.taskease.locationaware.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera screen of the "Dual Camera" form fields. A long press takes a picture with the back
 * camera; a five-second countdown then gives time to face the front camera, which takes the
 * second picture. Both go into one JPEG, the front picture inset in the corner of the back one,
 * and the file's path is returned in the "filestring" extra. A device with one camera returns the
 * back picture alone.
 */
public class DualCamActivity extends Activity implements Camera.PictureCallback {

    public static final String TAG = "DualCamActivity";

    Camera camera;
    TextView countdownText;
    View countdownOverlay;
    private FrameLayout previewLayout;
    private Bitmap backPicture;
    private Bitmap frontPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dualcam);
        previewLayout = (FrameLayout) findViewById(R.id.dualcam_preview);
        countdownOverlay = findViewById(R.id.dualcam_overlay);
        countdownText = (TextView) findViewById(R.id.dualcam_countdown);
        Button shutterButton = (Button) findViewById(R.id.dualcam_shutter);
        shutterButton.setOnLongClickListener(new ShutterFocusListener(this));
        previewLayout.setOnLongClickListener(new PreviewFocusListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            openCamera(backPicture == null ? Camera.CameraInfo.CAMERA_FACING_BACK
                    : Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    /** Opens the first camera that faces the given way and shows its preview. */
    private boolean openCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    Log.i(TAG, "Camera " + id + " could not be opened: " + e);
                    return false;
                }
                camera.setErrorCallback(new CameraErrorCallback(this));
                previewLayout.removeAllViews();
                previewLayout.addView(new CameraPreview(this, camera));
                return true;
            }
        }
        return false;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    final void takePicture() {
        if (camera != null) {
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera taken) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (backPicture == null) {
            backPicture = picture;
            releaseCamera();
            if (openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                countdownOverlay.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                new CaptureCountdownTimer(this).start();
            } else {
                savePictures();
            }
        } else {
            frontPicture = picture;
        }
    }

    /** Writes the pictures taken so far as one JPEG and hands its path back as the result. */
    final void savePictures() {
        if (backPicture == null) {
            return;
        }
        Bitmap result = backPicture.copy(Bitmap.Config.ARGB_8888, true);
        if (frontPicture != null) {
            int width = result.getWidth() / 3;
            int height = frontPicture.getHeight() * width / frontPicture.getWidth();
            new Canvas(result).drawBitmap(frontPicture, null,
                    new Rect(result.getWidth() - width, 0, result.getWidth(), height), null);
        }
        File folder = new File(Constants.downloadDirectory);
        folder.mkdirs();
        File file = new File(folder, "DualCam_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            Log.i(TAG, "Picture could not be saved: " + e);
            return;
        }
        String path = file.getAbsolutePath();
        setResult(RESULT_OK, new Intent().putExtra("filestring", path));
        new AlertDialog.Builder(this)
                .setMessage("Picture saved.")
                .setPositiveButton("Retake", new RetakeDialogListener(this, "retake", path))
                .setNegativeButton("OK", new DismissDialogListener2(this))
                .show();
    }

    /** Drops the saved picture and starts again with the back camera. */
    final void retake(String path) {
        new File(path).delete();
        setResult(RESULT_CANCELED);
        backPicture = null;
        frontPicture = null;
        releaseCamera();
        openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }
}
