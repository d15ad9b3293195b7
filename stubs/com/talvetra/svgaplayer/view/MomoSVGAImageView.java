// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): an image view that "plays" an
// animation by its url. It draws nothing: an animation of a given number of loops loads, starts and
// then finishes on the main thread; one of 0 loops (endless) runs until stopped; one without a url
// fails to load. The view keeps the beans put into its slots.
package com.talvetra.svgaplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvetra.svgaplayer.SVGAAnimListenerAdapter;
import com.talvetra.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class MomoSVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> inserts = new ArrayList<>();
    private String url;
    private boolean animating;

    public MomoSVGAImageView(Context context) {
        super(context);
    }

    public MomoSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MomoSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    /** The url of the animation playing or last played. */
    public String getUrl() {
        return url;
    }

    public void startSVGAAnim(String url, int loops) {
        startSVGAAnimWithListener(url, loops, null);
    }

    public void loadSVGAAnimWithListener(String url, int loops, SVGAAnimListenerAdapter listener, boolean autoPlay) {
        startSVGAAnimWithListener(url, loops, listener);
    }

    public void startSVGAAnimWithListener(String url, int loops, SVGAAnimListenerAdapter listener) {
        stopAnimCompletely();
        this.url = url;
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                listener.loadResError("no animation");
            }
            return;
        }
        animating = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onLoadSuccess(new SVGAVideoEntity(new SVGAVideoEntity.VideoSize(getWidth(), getHeight())));
                listener.onStart();
            }
            if (loops > 0) {
                handler.post(() -> {
                    animating = false;
                    if (listener != null) {
                        listener.onFinished();
                    }
                });
            }
        });
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        stopAnimCompletely();
        if (clear) {
            inserts.clear();
        }
    }

    public void stopAnimCompletely() {
        handler.removeCallbacksAndMessages(null);
        animating = false;
    }

    /** Shows the frame at this share (0..1) of the animation. */
    public void stepToPercentage(double percentage, boolean play) {
        animating = play;
    }

    public void insertBean(Object bean) {
        inserts.add(bean);
    }

    public void clearInsertData() {
        inserts.clear();
    }
}
