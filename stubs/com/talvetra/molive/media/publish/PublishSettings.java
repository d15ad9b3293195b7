// Stand-in for the publishing engine (com.talvetra.molive.media.publish): the effect settings kept
// under a key, saved in the app's preferences.
package com.talvetra.molive.media.publish;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.molive.foundation.util.ScreenUtils;

public class PublishSettings {
    private final String key;
    private String effectId;
    private String effectPath;

    private PublishSettings(String key) {
        this.key = key;
        SharedPreferences preferences = preferences();
        effectId = preferences.getString(key + ".effectId", "");
        effectPath = preferences.getString(key + ".effectPath", "");
    }

    public static PublishSettings obtain(String key) {
        return new PublishSettings(key);
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public String getEffectId() {
        return effectId;
    }

    public void save() {
        preferences().edit().putString(key + ".effectId", effectId).putString(key + ".effectPath", effectPath).apply();
    }

    private static SharedPreferences preferences() {
        return ScreenUtils.getContext().getSharedPreferences("publish_settings", Context.MODE_PRIVATE);
    }
}
