package com.drarotix.myantsms.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class PhotoUtils {
    private static final String TAG = PhotoUtils.class.getSimpleName();

    /**
     * Builds a photo file in the app's external pictures directory.
     *
     * @param context  context used to find the external files directory
     * @param fileName name of the photo file
     * @return the photo file, or null when external storage is not mounted
     */
    public static File getPhotoFileUri(Context context, String fileName) {
        if (isExternalStorageAvailable()) {
            // The folder is named after this class, so renaming PhotoUtils moves new photos away
            // from ones saved earlier.
            File mediaStorage = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), PhotoUtils.class.getSimpleName());

            // A failed mkdirs is only logged, so the returned path may sit in a directory that
            // does not exist.
            if (!mediaStorage.exists() && !mediaStorage.mkdirs()) {
                Log.d(TAG, "failed to create directory");
            }

            // Only a path is built. No file is created on disk.
            return new File(mediaStorage.getPath() + File.separator + fileName);
        }
        return null;
    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. Read-only or missing storage makes getPhotoFileUri return
        // null.
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}
