// Stand-in for the SVGA animation player (com.talvetra.svga): it fetches and plays nothing and shows
// its placeholder image; it keeps the animation it was asked to play.
package com.talvetra.svga.versatile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VersatileSVGAImageView extends ImageView {
    private String animation;

    public VersatileSVGAImageView(Context context) {
        super(context);
    }

    public VersatileSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the animation at this url, loops times (-1: for ever). */
    public void startSVGAAnim(String url, int loops) {
        animation = url;
    }

    public String getPlayingAnimation() {
        return animation;
    }
}
