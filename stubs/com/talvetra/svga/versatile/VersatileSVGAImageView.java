// Stand-in for the SVGA animation player (com.talvetra.svga): the animation view of layouts.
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
}
