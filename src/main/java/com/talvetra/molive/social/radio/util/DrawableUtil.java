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
        // One radius for all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A shape of this colour with its corners rounded by these radii (px). */
    public static GradientDrawable createRoundRectDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Takes four x/y pairs clockwise from top-left, so each radius is doubled: 8, 0, 8, 0
        // gives 8,8,0,0,8,8,0,0.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
