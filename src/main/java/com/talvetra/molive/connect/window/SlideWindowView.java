package com.talvetra.molive.connect.window;

import android.content.Context;

/**
 * A window of a link user, which can slide with the layout.
 */
public abstract class SlideWindowView extends AbsWindowView {
    public SlideWindowView(Context context) {
        super(context);
    }
}
