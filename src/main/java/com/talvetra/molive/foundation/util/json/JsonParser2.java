/*
 * Converts between JSON and beans through one Gson owned by the single instance; parse and
 * fromJson make the same call, and the private constructor keeps any other instance from being
 * made.
 */
package com.talvetra.molive.foundation.util.json;

import com.google.gson.Gson;

/**
 * Parses JSON into beans, and beans into JSON (Gson).
 */
public final class JsonParser2 {
    private static final JsonParser2 INSTANCE = new JsonParser2();
    private final Gson gson = new Gson();

    private JsonParser2() {
    }

    public static JsonParser2 getInstance() {
        return INSTANCE;
    }

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
