/*
 * Receives a saved image with its full file path, either as raw bytes or as a Bitmap.
 */
package com.lordero.taskease.locationaware.utils;

import android.graphics.Bitmap;

public interface ImageSaveCallback
{
	public void onImageSaved(byte[] imageData, String fileNameWithPath);
	public void onImageSaved(Bitmap imageData, String fileNameWithPath);
}
