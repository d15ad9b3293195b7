package com.talvetra.molive.foundation.util;

import com.google.gson.Gson;

/**
 * The module's one Gson.
 */
public final class GsonHelper {
    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
