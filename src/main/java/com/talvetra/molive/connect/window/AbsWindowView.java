package com.talvetra.molive.connect.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

/**
 * A window of the window container, of a numeric type, with an id (its class's simple name unless
 * set) and its position in the container. A subclass builds its views in initView, which the
 * constructors call.
 */
public abstract class AbsWindowView extends FrameLayout {
    private String windowViewId;
    private WindowRatioPosition windowPosition;

    public AbsWindowView(Context context) {
        this(context, null);
    }

    public AbsWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowViewId = getClass().getSimpleName();
        initView();
    }

    protected void initView() {
    }

    public abstract int getWindowType();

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
