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
    /**
     * Not final, because only the position constructor sets it; a layout built from a rect has a
     * null position.
     */
    private com.talvetra.molive.connect.bean.WindowRatioPosition position;

    public MediaLayout(int type, int scaleMode, android.graphics.Rect rect, int zOrder) {
        this.type = type;
        this.scaleMode = scaleMode;
        this.rect = rect;
        this.zOrder = zOrder;
    }

    /** The media at this position (ratios of the screen). */
    public MediaLayout(int type, int scaleMode, com.talvetra.molive.connect.bean.WindowRatioPosition position, int zOrder) {
        // Casting null to Rect picks the Rect constructor; the rect stays null and the position
        // carries the place instead.
        this(type, scaleMode, (android.graphics.Rect) null, zOrder);
        this.position = position;
    }

    public com.talvetra.molive.connect.bean.WindowRatioPosition getPosition() {
        return position;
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
