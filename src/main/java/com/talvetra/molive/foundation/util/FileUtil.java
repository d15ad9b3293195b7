package com.talvetra.molive.foundation.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files on the device.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean exists(String path) {
        // A null path is false, not an exception.
        return path != null && new File(path).exists();
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(File file) {
        try {
            // Reads the whole file into memory as UTF-8; any read failure, a missing file
            // included, gives null.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
