package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import android.graphics.Rect;

import java.util.List;

/**
 * The result of a media layout: where the player's video sits on the screen, and the link windows'
 * seats there.
 */
public class LayoutInfo {
    private final Rect customPlayerLayout;
    /**
     * Null until set; the constructor takes only the player rect.
     */
    private List<Rect> windowSeatRectList;

    public LayoutInfo(Rect customPlayerLayout) {
        this.customPlayerLayout = customPlayerLayout;
    }

    public Rect getCustomPlayerLayout() {
        return customPlayerLayout;
    }

    public List<Rect> getWindowSeatRectList() {
        return windowSeatRectList;
    }

    public void setWindowSeatRectList(List<Rect> windowSeatRectList) {
        this.windowSeatRectList = windowSeatRectList;
    }

    @Override
    public String toString() {
        // For logs; a null field prints as "null".
        return "LayoutInfo{player=" + customPlayerLayout + ", seats=" + windowSeatRectList + "}";
    }
}
