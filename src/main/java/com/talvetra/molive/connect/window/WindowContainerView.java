package com.talvetra.molive.connect.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live room's layer of connect windows over the video: each window is laid out at its ratio
 * position of this container's size.
 */
public class WindowContainerView extends FrameLayout {
    private Rect virtualSeiRect;
    private Rect videoRealRect;
    /**
     * Insertion-ordered: onBackPressed asks windows in the order their keys were first added.
     * Putting an existing key again keeps its place.
     */
    private final Map<String, OnBackListener> backListeners = new LinkedHashMap<>();

    /** A window's answer to the back key: true when it used it (e.g. to fold itself up). */
    public interface OnBackListener {
        boolean onBack();
    }

    public WindowContainerView(Context context) {
        super(context);
    }

    public WindowContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWindowView(AbsWindowView window, WindowRatioPosition position) {
        addWindowView(window, position, -1);
    }

    /** Adds the window at the child index (-1: on top). */
    public void addWindowView(AbsWindowView window, WindowRatioPosition position, int index) {
        // A window already in this container is moved to the index rather than added twice. A
        // window still in another parent is not detached here.
        if (window.getParent() == this) {
            removeView(window);
        }
        window.setWindowPositionInContainer(position);
        // Before the first layout, width and height are 0 and the window gets wrap-content params.
        // onSizeChanged later recomputes them from the stored position.
        addView(window, index, layoutParams(position));
    }

    /** Registers the window under this key (its window id), adding it on top unless it is in. */
    public void addWindowView(String key, AbsWindowView window) {
        window.setWindowViewId(key);
        // Default params, not a ratio position, and the window's stored position is left
        // untouched.
        if (window.getParent() != this) {
            addView(window);
        }
    }

    /** The window of this key unfolded (it comes over the others) or folded up. */
    public void setWindowExpanded(String key, boolean expanded) {
        AbsWindowView window = getWindowView(key);
        // Folding up (expanded false) leaves the stacking order as it is.
        if (window != null && expanded) {
            bringChildToFront(window);
        }
    }

    /** What the window of this key does on the back key. */
    public void addBackListener(String key, OnBackListener listener) {
        backListeners.put(key, listener);
    }

    /** Offers the back key to the windows: true when one used it. */
    public boolean onBackPressed() {
        // A copy, so a listener may add back listeners while the key is offered. The first to
        // return true ends the round.
        for (OnBackListener listener : new ArrayList<>(backListeners.values())) {
            if (listener.onBack()) {
                return true;
            }
        }
        return false;
    }

    public void setWindowPosition(AbsWindowView window, WindowRatioPosition position) {
        window.setWindowPositionInContainer(position);
        window.setLayoutParams(layoutParams(position));
    }

    public void removeWindowView(AbsWindowView window) {
        removeView(window);
    }

    public void removeWindowView(String windowViewId) {
        AbsWindowView window = getWindowView(windowViewId);
        if (window != null) {
            removeView(window);
        }
    }

    public AbsWindowView getWindowView(String windowViewId) {
        for (AbsWindowView window : getWindowViews()) {
            if (window.getWindowViewId().equals(windowViewId)) {
                return window;
            }
        }
        return null;
    }

    public List<AbsWindowView> getWindowViews() {
        List<AbsWindowView> windows = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsWindowView) {
                windows.add((AbsWindowView) child);
            }
        }
        return windows;
    }

    public void removeWindowViewsByType(int windowType) {
        // This loops over a snapshot list, so removing children inside the loop skips none.
        for (AbsWindowView window : getWindowViews()) {
            if (window.getWindowType() == windowType) {
                removeView(window);
            }
        }
    }

    public void removeAllWindowViews() {
        for (AbsWindowView window : getWindowViews()) {
            removeView(window);
        }
    }

    /** Where the video is drawn in this container, or null before the player tells it. */
    public Rect getVideoRealRect() {
        return videoRealRect;
    }

    /** The player draws the video (a canvas of this size) in this rect of the container. */
    public void updatePlayerRect(int canvasWidth, int canvasHeight, Rect playerRect) {
        // Stored as a copy, so later changes to the caller's rect do not move it. The canvas size
        // is not kept.
        videoRealRect = playerRect == null ? null : new Rect(playerRect);
    }

    /**
     * On a screen taller than 16:9 the stream's picture is a 16:9 band in the middle: the windows
     * are laid out at their ratio positions of that band.
     */
    public void adjustForLongScreen() {
        int width = getWidth();
        int height = getHeight();
        // Example: a width of 1080 gives a band of 1920. On a 2340-high screen the band's top is
        // (2340 - 1920) / 2 = 210, and a yRatio of 0.5 lands at 210 + 960 = 1170.
        int bandHeight = width * 16 / 9;
        // Before layout (width 0), or on a screen no taller than the band, positions are left as
        // they are.
        if (width == 0 || height <= bandHeight) {
            return;
        }
        int top = (height - bandHeight) / 2;
        for (AbsWindowView window : getWindowViews()) {
            WindowRatioPosition position = window.getWindowPosition();
            if (position != null) {
                LayoutParams params = new LayoutParams(Math.round(position.wRatio * width), Math.round(position.hRatio * bandHeight));
                params.leftMargin = Math.round(position.xRatio * width);
                params.topMargin = top + Math.round(position.yRatio * bandHeight);
                window.setLayoutParams(params);
            }
        }
    }

    /** The part of the screen the stream's video (and its SEI positions) covers; null: all of it. */
    public void setVirtualSeiRect(Rect rect) {
        virtualSeiRect = rect;
    }

    public Rect getVirtualSeiRect() {
        return virtualSeiRect;
    }

    private LayoutParams layoutParams(WindowRatioPosition position) {
        int width = getWidth();
        int height = getHeight();
        if (position == null || width == 0 || height == 0) {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Each ratio is a fraction of the container: an xRatio of 0.25 in a container 1080 wide
        // gives a left margin of 270.
        LayoutParams params = new LayoutParams(Math.round(position.wRatio * width), Math.round(position.hRatio * height));
        params.leftMargin = Math.round(position.xRatio * width);
        params.topMargin = Math.round(position.yRatio * height);
        return params;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (AbsWindowView window : getWindowViews()) {
            if (window.getWindowPosition() != null) {
                // Windows without a position keep their params. The rest are recomputed from the
                // full height, which replaces any adjustForLongScreen layout.
                window.setLayoutParams(layoutParams(window.getWindowPosition()));
            }
        }
    }
}
