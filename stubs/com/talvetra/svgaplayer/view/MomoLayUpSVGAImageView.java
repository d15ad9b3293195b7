// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): an animation view laid over
// the others.
package com.talvetra.svgaplayer.view;

import android.content.Context;
import android.util.AttributeSet;

public class MomoLayUpSVGAImageView extends MomoSVGAImageView {
    public MomoLayUpSVGAImageView(Context context) {
        super(context);
    }

    public MomoLayUpSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
