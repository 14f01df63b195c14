package com.lordero.taskease.locationaware.utils;

import android.util.Log;

import com.lordero.taskease.locationaware.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture made in a dialog (a signature) into the download folder and hands it to the
 * screen that registered for it.
 */
public final class FileSaver {

    private static FileSaver instance;
    private ImageSaveCallback listener;

    private FileSaver() {
    }

    public static synchronized FileSaver getInstance() {
        if (instance == null) {
            instance = new FileSaver();
        }
        return instance;
    }

    /** The screen that receives the next saved picture; it replaces any earlier one. */
    public void register(ImageSaveCallback callback) {
        listener = callback;
    }

    public void setListener(ImageSaveCallback callback) {
        register(callback);
    }

    /**
     * Writes the bytes to the download folder under the name and tells the registered screen the
     * name, which is how the screens and the uploader find a picture there.
     */
    public void save(byte[] bytes, String fileName) throws IOException {
        new File(Constants.downloadDirectory).mkdirs();
        File file = new File(Constants.downloadDirectory, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        if (listener != null) {
            listener.onImageSaved(bytes, fileName);
        } else {
            Log.d("FileSaver", "Saved " + file + " with no screen registered");
        }
    }
}
