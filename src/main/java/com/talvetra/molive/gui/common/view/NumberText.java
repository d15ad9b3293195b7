package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view of a number (scores, counts).
 */
public class NumberText extends TextView {
    /**
     * Only the XML constructor exists, so this view is inflated from layouts.
     */
    public NumberText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
