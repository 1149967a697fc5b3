package com.lanbefen.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** The file's text in that charset. */
    public static String readFile(String path, String charset) throws IOException {
        return new String(readBytes(path), Charset.forName(charset));
    }

    /** Copies from to to, replacing to; makes to's folder. */
    public static void copyFile(String from, String to) throws IOException {
        new File(to).getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
