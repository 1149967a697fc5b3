package com.lanbefen.zip;

import java.util.zip.ZipFile;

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
}
