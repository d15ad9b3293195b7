package com.talvetra.molive.gui.activities.live.medialayout.layouter;

/**
 * How the anchor's media is laid: its type, its scale mode, its rect (null: whole screen) and
 * its z order.
 */
public class MediaLayout {
    private final int type;
    private final int scaleMode;
    private final android.graphics.Rect rect;
    private final int zOrder;

    public MediaLayout(int type, int scaleMode, android.graphics.Rect rect, int zOrder) {
        this.type = type;
        this.scaleMode = scaleMode;
        this.rect = rect;
        this.zOrder = zOrder;
    }

    public int getType() {
        return type;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public android.graphics.Rect getRect() {
        return rect;
    }

    public int getZOrder() {
        return zOrder;
    }
}
