package com.talvetra.molive.connect.baseconnect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The live room's window that shows who waits for the link.
 */
public class ConnectWaitWindowView extends FrameLayout {
    public ConnectWaitWindowView(Context context) {
        super(context);
    }

    public ConnectWaitWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
