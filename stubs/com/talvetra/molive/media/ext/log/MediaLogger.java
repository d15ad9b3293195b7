// Stand-in for the media log (com.talvetra.molive.media): keeps the lines it is given.
package com.talvetra.molive.media.ext.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaLogger {
    private static final MediaLogger INSTANCE = new MediaLogger();
    private final List<String> lines = new CopyOnWriteArrayList<>();

    private MediaLogger() {
    }

    public static MediaLogger getInstance() {
        return INSTANCE;
    }

    public void log(Class<?> from, String message, int code) {
        lines.add(from.getSimpleName() + " " + code + " " + message);
    }

    public void debug(Class<?> from, String message) {
        lines.add(from.getSimpleName() + " " + message);
    }
}
