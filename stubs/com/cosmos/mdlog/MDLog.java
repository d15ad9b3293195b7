// Replacement for the outside log library (com.cosmos.mdlog), which no registry here serves: logs
// to logcat, and to a file in the log folder once init has set one.
package com.cosmos.mdlog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class MDLog {
    private static File logFile;

    private MDLog() {
    }

    public static synchronized void init(File logDir) {
        logDir.mkdirs();
        logFile = new File(logDir, "mdlog.txt");
    }

    public static void printErrStackTrace(String tag, Throwable error) {
        write(tag, Log.getStackTraceString(error));
    }

    private static synchronized void write(String tag, String text) {
        Log.e(tag, text);
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(tag + ": " + text + "\n");
        } catch (IOException ignored) {
        }
    }
}
