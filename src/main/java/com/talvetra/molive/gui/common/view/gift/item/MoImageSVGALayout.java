/*
 * Stacks an SVGA player over a still image, both filling the layout. Callers load the image and
 * play the animation through the two getters.
 */
package com.talvetra.molive.gui.common.view.gift.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.svgaplayer.view.MomoSVGAImageView;

/**
 * A button's still image with an SVGA animation played over it.
 */
public class MoImageSVGALayout extends FrameLayout {
    private final MoliveImageView moliveImageView;
    private final MomoSVGAImageView svgaImageView;

    public MoImageSVGALayout(Context context) {
        // Passes null attributes so that both views are built in one constructor.
        this(context, null);
    }

    public MoImageSVGALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        moliveImageView = new MoliveImageView(context);
        svgaImageView = new MomoSVGAImageView(context);
        addView(moliveImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added second, so the animation draws on top of the image.
        addView(svgaImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MoliveImageView getMoliveImageView() {
        return moliveImageView;
    }

    public MomoSVGAImageView getSvgaImageView() {
        return svgaImageView;
    }
}
