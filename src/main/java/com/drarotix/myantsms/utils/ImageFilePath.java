/*
 * Turns an image Uri into a filesystem path in steps that each fall through to the next. A file
 * Uri gives its own path; a content Uri is queried for the media data column; otherwise the
 * content is copied into a new file in the cache directory. If the copy fails too, the Uri's path
 * part is returned.
 */
package com.drarotix.myantsms.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class ImageFilePath {

    /**
     * The file path of an image Uri: a file Uri's own path, a content Uri's media data column, or
     * else a copy of its content in the cache directory.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor and skips the close when the query returns null.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing column or a null value falls through to the copy.
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            // A query that throws, for example because the provider rejects the projection, is
            // logged and falls through to the copy.
            Timber.e(e, "getPath: no data column for %s", uri);
        }
        // The millisecond timestamp keeps copies apart; every call that reaches this point leaves
        // a new file in the cache.
        File copy = new File(context.getCacheDir(), "image_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The copy is returned only after the whole stream was read.
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Timber.e(e, "getPath: could not copy %s", uri);
            return uri.getPath();
        }
    }
}
