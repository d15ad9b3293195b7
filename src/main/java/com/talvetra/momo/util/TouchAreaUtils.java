package com.talvetra.momo.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Makes a small view easier to hit: its parent hands it touches in an area grown by the given
 * pixels, once both are laid out.
 */
public final class TouchAreaUtils {
    private TouchAreaUtils() {
    }

    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        if (view == null) {
            return;
        }
        // Posted so the hit rect is read after layout; read now, it could still be empty.
        view.post(() -> {
            // A view whose parent isn't a View is left as it is.
            if (!(view.getParent() instanceof View)) {
                return;
            }
            // Grown in the parent's coordinates: 10,10,30,30 grown by 8 each way gives 2,2,38,38.
            // The parent keeps one delegate, so a later call replaces it.
            Rect area = new Rect();
            view.getHitRect(area);
            area.left -= left;
            area.top -= top;
            area.right += right;
            area.bottom += bottom;
            ((View) view.getParent()).setTouchDelegate(new TouchDelegate(area, view));
        });
    }
}
