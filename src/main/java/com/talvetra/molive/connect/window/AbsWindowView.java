package com.talvetra.molive.connect.window;

import android.content.Context;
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

    public abstract int getWindowType();

    /** The space between the window's edge and its video. */
    public int getWindowPadding() {
        return 0;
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
