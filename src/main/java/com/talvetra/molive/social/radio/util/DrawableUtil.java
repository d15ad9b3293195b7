package com.talvetra.molive.social.radio.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    /** A shape of this colour with corners of this radius (px). */
    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
