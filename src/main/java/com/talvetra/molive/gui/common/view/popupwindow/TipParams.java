/*
 * Carries an anchored tip's text and placement, built through a Builder that fills one TipParams
 * and returns that same instance from build. Getters are the only way to read it, since the fields
 * are private to this class and its Builder.
 */
package com.talvetra.molive.gui.common.view.popupwindow;

import android.view.Gravity;
import android.view.View;

/**
 * What a tip popup shows and where: its anchor view, text, side and gravities, and offsets.
 */
public class TipParams {
    private View anchor;
    private String tip;
    /**
     * False unless setTopShow(true) is called.
     */
    private boolean topShow;
    /**
     * Defaults that hold when the builder leaves them unset: the arrow at the start edge and the
     * confirm control at the bottom.
     */
    private int arrowGravity = Gravity.START;
    private int confirmGravity = Gravity.BOTTOM;
    private int offsetX;
    private int offsetY;

    public View getAnchor() {
        return anchor;
    }

    public String getTip() {
        return tip;
    }

    public boolean isTopShow() {
        return topShow;
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    public int getConfirmGravity() {
        return confirmGravity;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public static class Builder {
        private final TipParams params = new TipParams();

        public Builder setAnchor(View anchor) {
            params.anchor = anchor;
            return this;
        }

        public Builder setTip(String tip) {
            params.tip = tip;
            return this;
        }

        public Builder setTopShow(boolean topShow) {
            params.topShow = topShow;
            return this;
        }

        public Builder setArrowGravity(int arrowGravity) {
            params.arrowGravity = arrowGravity;
            return this;
        }

        public Builder setConfirmGravity(int confirmGravity) {
            params.confirmGravity = confirmGravity;
            return this;
        }

        public TipParams build() {
            return params;
        }
    }
}
