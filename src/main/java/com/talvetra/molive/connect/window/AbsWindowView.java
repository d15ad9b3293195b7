package com.talvetra.molive.connect.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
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
        this(context, null);
    }

    public AbsWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The id defaults to the concrete class's simple name, so two windows of one class share
        // an id until setWindowViewId gives each its own. getWindowView returns the first of them.
        windowViewId = getClass().getSimpleName();
        // This runs inside the super constructor chain, before a subclass's field initializers and
        // constructor body. A field with an initializer that initViews assigns is therefore
        // overwritten afterwards.
        initViews();
    }

    /** Builds the window's views; runs once, from the constructor. */
    protected void initViews() {
    }

    /** Shows this picture (a link's video) in the window, under its other views at this index. */
    public void attachSurface(SurfaceView surfaceView, int index) {
        // A view has at most one parent, and addView throws if the surface is still a child of
        // another group.
        if (surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        addView(surfaceView, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The gap a window leaves between its picture and the windows beside it. */
    protected int getWindowPadding() {
        // This is one dp rounded to whole pixels: 1 at density 1, and 3 at density 2.75.
        return Math.round(getResources().getDisplayMetrics().density);
    }

    /** The window's counter (score, countdown ...) ticked to this value (null: none). */
    public void onTick(Long tick) {
    }

    /** The state of the one shown in the window changed. */
    public void onStateChanged(boolean state) {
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
