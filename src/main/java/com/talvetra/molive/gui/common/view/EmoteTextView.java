package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view of a user's text (names, messages) that may hold emotes.
 */
public class EmoteTextView extends TextView {
    /**
     * Only the XML constructor exists, so this view is built by inflating a layout.
     */
    public EmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
