package com.talvetra.molive.foundation.http.okhttp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a file, on the calling thread.
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    /** Whether the file at the url is now at dest. */
    public static boolean download(String url, String dest) {
        File target = new File(dest);
        // dest needs a parent directory; getParentFile is null for a bare file name.
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            // On failure dest is removed, so no partial file remains, nor any earlier one.
            target.delete();
            return false;
        }
    }
}
