// Stand-in for the effect downloader (com.talvetra.molive.gui.common), which is not rebuilt here:
// it fetches nothing; an effect's resource files, as VideoEffectManager serves them, are written to
// the cache folder of this loader, as a download would leave them.
package com.talvetra.molive.gui.common.effect;

import android.os.Handler;
import android.os.Looper;

import com.talvetra.molive.AppManager;
import com.talvetra.molive.api.beans.VideoEffectBean;
import com.talvetra.molive.foundation.download.ResourceDownloader;
import com.talvetra.molive.foundation.loader.ResourceLoader;
import com.talvetra.molive.gui.common.videogift.VideoEffectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class VideoEffectLoader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String name;

    private VideoEffectLoader(String name) {
        this.name = name;
    }

    public static VideoEffectLoader getInstance(String name) {
        return new VideoEffectLoader(name);
    }

    /** Downloads the effect's resources; the listener gets their folder on the main thread. */
    public void download(VideoEffectBean effect, ResourceDownloader.BaseEffectListener listener) {
        Map<String, String> files = VideoEffectManager.files(effect.getId());
        File folder = new File(AppManager.getInstance().getContext().getCacheDir(), "effect/" + name + "/" + effect.getId());
        try {
            if (files == null) {
                throw new IOException("no effect " + effect.getId());
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                File target = new File(folder, file.getKey());
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target)) {
                    out.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                }
            }
            mainHandler.post(() -> listener.onSuccess(folder.getAbsolutePath()));
        } catch (IOException e) {
            mainHandler.post(() -> listener.onFailed(e.getMessage()));
        }
    }

    /** Loads the effect's video; the callback gets it, the gift it plays, on the main thread. */
    public void load(VideoEffectBean effect, ResourceLoader.VideoEffectLoadCallback callback) {
        callback.onStart();
        if (VideoEffectManager.files(effect.getId()) == null) {
            mainHandler.post(() -> callback.onFail("no effect " + effect.getId()));
        } else {
            mainHandler.post(() -> callback.onLoaded(new ResourceLoader.VideoBean(effect.getId())));
        }
    }
}
