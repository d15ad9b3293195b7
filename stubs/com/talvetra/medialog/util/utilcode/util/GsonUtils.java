// Stand-in for the media log library's JSON utility (com.talvetra.medialog): Gson, with or without
// null fields.
package com.talvetra.medialog.util.utilcode.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtils {
    private GsonUtils() {
    }

    public static String toJson(Object object, boolean includeNulls) {
        Gson gson = includeNulls ? new GsonBuilder().serializeNulls().create() : new Gson();
        return gson.toJson(object);
    }
}
