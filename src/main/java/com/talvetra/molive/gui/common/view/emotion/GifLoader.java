package com.talvetra.molive.gui.common.view.emotion;

import android.widget.ImageView;

import com.talvetra.framework.kotlin.ImageLoader;

/**
 * Loads an animated image (gif) into a view, at the given size (0: the view's).
 */
public final class GifLoader {
    /** Hears that the gif ended. */
    public interface Callback {
        void onEnd();
    }

    /**
     * No instances: only the static load is used.
     */
    private GifLoader() {
    }

    public static void load(String url, ImageView view, int width, int height, Callback callback) {
        ImageLoader.load(url).into(view);
    }
}
