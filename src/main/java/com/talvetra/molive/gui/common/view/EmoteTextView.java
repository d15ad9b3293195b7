package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The live module's text view for user texts (names, messages).
 */
public class EmoteTextView extends AppCompatTextView {
    public EmoteTextView(Context context) {
        super(context);
    }

    public EmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
