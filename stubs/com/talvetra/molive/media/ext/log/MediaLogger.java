// Stand-in for the media engine's log (com.talvetra.molive.media.ext.log), which is not rebuilt
// here: it writes to the Android log.
package com.talvetra.molive.media.ext.log;

import android.util.Log;

public final class MediaLogger {
    private static final MediaLogger instance = new MediaLogger();

    public static MediaLogger getInstance() {
        return instance;
    }

    public void d(Class<?> from, String message) {
        Log.d(from.getSimpleName(), message);
    }

    public void debug(Class<?> from, String message) {
        d(from, message);
    }

    public void log(Class<?> from, String message) {
        Log.i(from.getSimpleName(), message);
    }

    public void log(Class<?> from, String message, int code) {
        Log.i(from.getSimpleName(), code + " " + message);
    }
}
