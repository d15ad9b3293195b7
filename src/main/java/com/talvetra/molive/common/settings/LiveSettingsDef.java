package com.talvetra.molive.common.settings;

/**
 * The names of the live settings that are read by name (LiveSettings.settings).
 */
public final class LiveSettingsDef {
    /** How a game is drawn: 1 natively (WebGL), else by a web page. */
    public static final String WEB_GL = "web_gl";

    /**
     * The class has no instances and only holds the names.
     */
    private LiveSettingsDef() {
    }
}
