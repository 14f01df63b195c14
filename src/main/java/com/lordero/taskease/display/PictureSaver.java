/*
 * Camera picture callback that decodes the captured byte array into a bitmap when a shot arrives,
 * keeping its CameraScreen.
 */
package com.lordero.taskease.display;

import android.graphics.BitmapFactory;
import android.hardware.Camera;

final class PictureSaver implements Camera.PictureCallback {
    final CameraScreen preview;

	PictureSaver(CameraScreen preview) {
		this.preview = preview;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
