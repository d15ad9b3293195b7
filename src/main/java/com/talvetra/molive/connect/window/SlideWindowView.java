package com.talvetra.molive.connect.window;

import android.content.Context;

/**
 * A window with a padding around its content.
 */
public abstract class SlideWindowView extends AbsWindowView {
    public SlideWindowView(Context context) {
        super(context);
    }

    /** The padding around the window's content, in pixels. */
    public int getWindowPadding() {
        return 0;
    }
}
