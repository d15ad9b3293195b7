// Stand-in for the SVGA animation player (com.talvetra.svga), which is not rebuilt here: it draws
// no animation; it keeps what it was asked to play (JSON or url) and whether it plays.
package com.talvetra.svga.versatile;

import android.content.Context;
import android.util.AttributeSet;

import com.talvetra.svgaplayer.view.MomoSVGAImageView;

public class VersatileSVGAImageView extends MomoSVGAImageView {
    public VersatileSVGAImageView(Context context) {
        super(context);
    }

    public VersatileSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSVGAAnimWithJson(String json, int loops, Object callback, Object listener) {
        startSVGAAnim(json, loops);
    }
}
