package com.talvetra.molive.social.radio.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Plain drawables built in code.
 */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    /** A rectangle of this color with its corners rounded by these radii (pixels). */
    public static GradientDrawable createRoundRectDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
