/*
 * Stateless static helpers for deleting a path, writing a string to a file, and resolving a Uri to
 * a file system path.
 */
package com.lanbefen.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Small file chores: deleting, writing text, and the file behind a picked Uri. */
public class FileDeleter {
    public static boolean delete(String path) {
        // Returns false when nothing was deleted, which includes a missing file and a non-empty
        // folder.
        return new File(path).delete();
    }

    /** Writes text to file in that charset, making its folder; false when it could not. */
    public static boolean writeString(String text, File file, String charset) {
        // getAbsoluteFile gives a bare relative name a parent. The result of mkdirs is ignored,
        // and a failure there shows up when the stream is opened.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // An existing file is truncated, and try-with-resources closes the stream on every path.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(charset));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The path of a file: Uri, or of a content: Uri's media row; null when there is none. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column of the first row; a provider that lacks it either
        // throws or returns no row, and both give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
