package com.lanbefen.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP file download. From an offset it resumes: asks for the rest with a Range header and
 * appends, or starts over when the server sends the whole file.
 */
public class Downloader {

    public interface ProgressListener {
        /** Bytes of the whole file, bytes saved so far, bytes saved by this step. */
        void onProgress(long total, long current, long read);
    }

    public static Exception download(String url, String path) {
        return download(url, path, 0, null);
    }

    /** Saves url to path; null when the whole file is saved, else what went wrong. */
    public static Exception download(String url, String path, long offset, ProgressListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return new IOException("HTTP " + code);
            }
            long current = code == HttpURLConnection.HTTP_PARTIAL ? offset : 0;
            long total = current + connection.getContentLength();
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, current > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (listener != null) {
                        listener.onProgress(total, current, read);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
