/*
 * Maps goto JSON onto the given class, using a new Gson on each call.
 */
package com.talvetra.molive.foundation.innergoto;

import com.google.gson.Gson;

/**
 * Reads a goto's JSON into an entity.
 */
public final class InnerGotoParser {
    private InnerGotoParser() {
    }

    public static <T> T parse(String gotoJson, Class<T> type) {
        try {
            return new Gson().fromJson(gotoJson, type);
        } catch (Exception e) {
            return null;
        }
    }
}
