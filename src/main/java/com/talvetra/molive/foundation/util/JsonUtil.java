/*
 * Writes any object as JSON through one Gson held by the single shared instance; Gson may be
 * shared across threads.
 */
package com.talvetra.molive.foundation.util;

import com.google.gson.Gson;

/**
 * JSON of the live module's objects.
 */
public final class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
