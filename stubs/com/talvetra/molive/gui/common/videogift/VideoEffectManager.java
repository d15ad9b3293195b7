// Stand-in for the video effect service (the effect downloader, com.talvetra.molive.gui.common),
// which is not rebuilt here: it knows the effects that a test or the start serves (serve: an
// effect's id and its resource files) and answers an effect by id, or null for an unknown one.
package com.talvetra.molive.gui.common.videogift;

import android.os.Handler;
import android.os.Looper;

import com.talvetra.molive.api.beans.VideoEffectBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoEffectManager {
    private static final VideoEffectManager INSTANCE = new VideoEffectManager();
    private static final Map<String, Map<String, String>> served = new ConcurrentHashMap<>();

    public interface VideoEffectListener {
        void onLoad(VideoEffectBean effect);
    }

    public static VideoEffectManager getInstance() {
        return INSTANCE;
    }

    /** An effect and its resource files (path in the effect's folder -> text). */
    public static void serve(String effectId, Map<String, String> files) {
        served.put(effectId, files);
    }

    public static void reset() {
        served.clear();
    }

    /** The files of a served effect, or null. */
    public static Map<String, String> files(String effectId) {
        return effectId == null ? null : served.get(effectId);
    }

    /** Answers the effect of this id on the main thread: null when it is not known. */
    public void loadEffect(String effectId, VideoEffectListener listener) {
        VideoEffectBean effect = null;
        if (files(effectId) != null) {
            effect = new VideoEffectBean();
            effect.setId(effectId);
        }
        VideoEffectBean answer = effect;
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(answer));
    }
}
