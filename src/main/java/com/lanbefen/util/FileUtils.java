package com.lanbefen.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {
    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
