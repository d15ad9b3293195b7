package com.talvetra.molive.connect.window;

import android.content.Context;

/**
 * A window whose content sits inside a padding of its frame (getWindowPadding, in pixels).
 */
public abstract class SlideWindowView extends AbsWindowView {
    public SlideWindowView(Context context) {
        super(context);
    }

    public int getWindowPadding() {
        return 0;
    }
}
