// Stand-in for the image loading library (com.talvetra.framework), which no registry here serves.
// It fetches nothing: a bitmap load fails at once, so that callers fall back to their bundled
// images, and an image view asked to show a url keeps what it shows.
package com.talvetra.framework.kotlin;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageLoader {
    private ImageLoader() {
    }

    /** A load of the image at this url. */
    public static Request load(String url) {
        return new Request();
    }

    public static void loadBitmap(String url, SimpleResultCallback callback) {
        callback.onFailureImpl();
    }

    public static final class Request {
        public void into(ImageView view) {
        }
    }

    /** Hears how a bitmap load ended. */
    public static class SimpleResultCallback {
        public void onNewResultImpl(Bitmap result) {
        }

        public void onFailureImpl() {
        }
    }
}
