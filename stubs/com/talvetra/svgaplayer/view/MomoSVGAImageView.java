// Stand-in for the SVGA animation player (com.talvetra.svgaplayer), which is not rebuilt here: it
// draws nothing and fetches nothing. An animation "plays" for two seconds a loop (loops 0: until
// stopped, as for a negative count), then its listener hears it finished; the view keeps what it
// plays and the slots put in.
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
    private static final long LOOP_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> inserted = new ArrayList<>();
    private String playingUrl;
    private SVGAAnimListenerAdapter listener;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            SVGAAnimListenerAdapter current = listener;
            playingUrl = null;
            listener = null;
            if (current != null) {
                current.onFinished();
            }
        }
    };

    public MomoSVGAImageView(Context context) {
        super(context);
    }

    public MomoSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MomoSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startSVGAAnim(String url, int loops) {
        startSVGAAnimWithListener(url, loops, null);
    }

    public void startSVGAAnimWithListener(String url, int loops, SVGAAnimListenerAdapter listener) {
        handler.removeCallbacks(finish);
        this.listener = listener;
        if (url == null || url.isEmpty()) {
            playingUrl = null;
            if (listener != null) {
                listener.loadResError("no animation");
            }
            return;
        }
        playingUrl = url;
        if (listener != null) {
            listener.onLoadSuccess(new SVGAVideoEntity(new SVGAVideoEntity.VideoSize(getWidth(), getHeight())));
        }
        if (loops > 0) {
            handler.postDelayed(finish, LOOP_MILLIS * loops);
        }
    }

    /** The animation playing, or null. */
    public String getPlayingUrl() {
        return playingUrl;
    }

    public void insertBean(Object bean) {
        inserted.add(bean);
    }

    public void clearInsertData() {
        inserted.clear();
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        playingUrl = null;
        listener = null;
        if (clear) {
            inserted.clear();
        }
    }

    public void stopAnimCompletely() {
        stopAnimation(true);
    }
}
