/*
 * Two blocking downloaders over java.net. The two-argument download copies a URL stream to a file,
 * logs any exception, deletes the partial file and returns a success flag. The four-argument one
 * uses HttpURLConnection with an optional Range resume, reports progress for each buffer read, and
 * returns the exception instead of logging it, leaving the partial file in place. Both create the
 * parent folders before writing.
 */
package com.lanbefen.download;

import com.lanbefen.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP downloads to a file. */
public class Downloader {
    /** Fetches the URL into the file at path; true when the whole body was saved. */
    public static boolean download(String url, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.logError("Downloader", e);
            file.delete();
            return false;
        }
    }

    public interface ProgressListener {
        /** Bytes of the whole file, bytes saved so far, bytes saved by this step. */
        void onProgress(long total, long current, long read);
    }

    /**
     * Saves url to path, resuming after offset bytes already there: asks for the rest with a Range
     * header and appends, or starts over when the server sends the whole file. Null when the whole
     * file is saved, else what went wrong.
     */
    public static Exception download(String url, String path, long offset, ProgressListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            // Any other status returns an IOException naming the code, before the file is touched.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return new IOException("HTTP " + code);
            }
            // A 206 reply means the server honoured Range, so counting starts at offset and the
            // file is appended to; a 200 reply restarts from 0 and overwrites.
            long current = code == HttpURLConnection.HTTP_PARTIAL ? offset : 0;
            // getContentLength is the size of this reply only: offset 1000 plus a 4000-byte reply
            // gives total 5000; an unknown length is -1 and leaves total below the real size.
            long total = current + connection.getContentLength();
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, current > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        // Called on this download thread after each write; n is at most 8192.
                        listener.onProgress(total, current, n);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return e;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for an HTTP error.
                connection.disconnect();
            }
        }
    }
}
