// Stand-in for the SVGA animation player (com.talvetra.svga), which is not rebuilt here: it draws
// no animation; it keeps what it was asked to play (JSON or url) and whether it plays.
package com.talvetra.svga.versatile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VersatileSVGAImageView extends ImageView {
    private String playingJson;

    public VersatileSVGAImageView(Context context) {
        super(context);
    }

    public VersatileSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the animation at this url, loops times (-1: for ever). */
    public void startSVGAAnim(String url, int loops) {
        playingJson = url;
    }

    public void startSVGAAnimWithJson(String json, int loops, Object callback, Object listener) {
        playingJson = json;
    }

    public void clearInsertData() {
        playingJson = null;
    }

    public void stopAnimation() {
        playingJson = null;
    }

    public boolean isAnimating() {
        return playingJson != null;
    }

    public String getPlayingJson() {
        return playingJson;
    }
}
