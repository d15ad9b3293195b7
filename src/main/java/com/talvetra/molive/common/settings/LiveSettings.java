package com.talvetra.molive.common.settings;

import com.talvetra.molive.common.settings.type.IntegerType;

/**
 * The live settings from the server's config, by name (LiveSettingsDef), each as its type; null for
 * a name it doesn't know.
 */
public final class LiveSettings {
    private LiveSettings() {
    }

    public static Object settings(String name) {
        if (LiveSettingsDef.WEB_GL.equals(name)) {
            Integer webGl = LiveSettingsConfig.webGl();
            // A missing web_gl still gives an IntegerType, one that is not valid. Callers check
            // isValid.
            return new IntegerType(webGl == null ? null : webGl.longValue());
        }
        return null;
    }
}
