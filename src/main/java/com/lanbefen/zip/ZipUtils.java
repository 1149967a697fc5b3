package com.lanbefen.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Zip archive helpers. */
public class ZipUtils {
    /** Whether the archive at this path holds an entry of this name; false when it can't be read. */
    public static boolean containsEntry(String zipPath, String entryName) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            return zip.getEntry(entryName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Zips the file or folder at src into the archive dst. */
    public static void zip(String src, String dst) throws IOException {
        File root = new File(src);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dst))) {
            add(out, root, root.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
