package com.talvetra.molive.connect.window;

import android.content.Context;

/**
 * A window that keeps a gap (its window padding) to the windows beside it.
 */
public abstract class SlideWindowView extends AbsWindowView {
    /**
     * There is only the Context constructor, so this window cannot be inflated from XML, which
     * needs the AttributeSet one.
     */
    public SlideWindowView(Context context) {
        super(context);
    }
}
