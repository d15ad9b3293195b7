// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: the push settings kept under a key (e.g. the anchor's, "KEY_OWNER_SETTINGS").
package com.talvetra.molive.media.publish;

import java.util.HashMap;
import java.util.Map;

public class PublishSettings {
    private static final Map<String, PublishSettings> settings = new HashMap<>();
    private String effectId = "";
    private String effectPath = "";

    public static synchronized PublishSettings obtain(String key) {
        PublishSettings found = settings.get(key);
        if (found == null) {
            found = new PublishSettings();
            settings.put(key, found);
        }
        return found;
    }

    private int cameraPos = 1;

    /** Which camera the push uses (1: front). */
    public int getCameraPos() {
        return cameraPos;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getEffectId() {
        return effectId;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    /** Kept under its key until changed. */
    public void save() {
    }
}
