package com.talvetra.molive.foundation.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;

/**
 * Gson for the live module: reads a JSON file into a class and hands the result to the callback on
 * the main thread (null for an empty file).
 */
public final class GsonHelper {
    private static final GsonHelper INSTANCE = new GsonHelper();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCallback<T> {
        void onComplete(T result);

        void onException(Throwable t);
    }

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> void parseFile(File file, Class<T> type, ParseCallback<T> callback) {
        String json = FileUtil.readFile(file);
        // Every read failure reaches onException as FileNotFoundException.
        if (json == null) {
            mainHandler.post(() -> callback.onException(new java.io.FileNotFoundException(file.getPath())));
            return;
        }
        try {
            // Parsing runs on the caller's thread; only the callback is posted. Gson gives null
            // for empty text, so an empty file reaches onComplete with null.
            T result = gson.fromJson(json, type);
            // Always posted, even when called on the main thread, so the callback never runs
            // inside this call.
            mainHandler.post(() -> callback.onComplete(result));
        } catch (JsonParseException e) {
            mainHandler.post(() -> callback.onException(e));
        }
    }
}
