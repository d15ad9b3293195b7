package com.talvetra.molive.connect.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

/**
 * A window of the window container, of a numeric type, with an id (its class's simple name unless
 * set) and its position in the container.
 */
public abstract class AbsWindowView extends FrameLayout {
    private String windowViewId;
    private WindowRatioPosition windowPosition;

    public AbsWindowView(Context context) {
        super(context);
        windowViewId = getClass().getSimpleName();
    }

    public AbsWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowViewId = getClass().getSimpleName();
    }

    public AbsWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowViewId = getClass().getSimpleName();
    }

    public abstract int getWindowType();

    /** Whether the window blocks what lies under it. */
    public boolean isBlocking() {
        return true;
    }

    public String getWindowViewId() {
        return windowViewId;
    }

    public void setWindowViewId(String windowViewId) {
        this.windowViewId = windowViewId;
    }

    public WindowRatioPosition getWindowPosition() {
        return windowPosition;
    }

    void setWindowPositionInContainer(WindowRatioPosition position) {
        windowPosition = position;
    }
}
