package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for user names, which may carry emotes.
 */
public class EmoteTextView extends TextView {
    public EmoteTextView(Context context) {
        super(context);
    }

    public EmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
