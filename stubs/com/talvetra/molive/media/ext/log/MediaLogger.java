// Stand-in for the media engine's log (com.talvetra.molive.media), which is not rebuilt here:
// writes to logcat under the caller's class name.
package com.talvetra.molive.media.ext.log;

import android.util.Log;

public final class MediaLogger {
    private static final MediaLogger INSTANCE = new MediaLogger();

    private MediaLogger() {
    }

    public static MediaLogger getInstance() {
        return INSTANCE;
    }

    public void d(Class<?> source, String message) {
        Log.d(source.getSimpleName(), String.valueOf(message));
    }

    public void debug(Class<?> source, String message) {
        d(source, message);
    }

    public void log(Class<?> source, String message) {
        Log.i(source.getSimpleName(), String.valueOf(message));
    }
}
