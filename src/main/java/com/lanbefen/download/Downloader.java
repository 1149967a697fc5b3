package com.lanbefen.download;

import com.lanbefen.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
}
