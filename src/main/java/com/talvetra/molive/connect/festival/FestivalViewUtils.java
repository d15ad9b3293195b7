package com.talvetra.molive.connect.festival;

import android.view.View;
import android.view.ViewGroup;

/**
 * The festival decoration of link views: refreshed on a view as the festival state changes, and
 * taken off a view that is let go.
 */
public final class FestivalViewUtils {
    private FestivalViewUtils() {
    }

    /** Lets go of a view: it leaves its parent. */
    public static void release(View view) {
        // A null view, or one without a ViewGroup parent, is left as is, so releasing twice does
        // nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Redraws the view with the current festival state. */
    public static void refreshFestivalState(View view) {
        if (view != null) {
            // Only schedules a redraw; the state is read when the view draws.
            view.invalidate();
        }
    }
}
