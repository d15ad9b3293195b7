/*
 * Holds the settings for one tip and builds them through a fluent Builder, and TipPopupWindow in
 * this package reads the package-private fields directly when it shows the tip. Builder writes
 * into the single TipConfig created with it, and build returns that same object, so a setter
 * called on the builder after build still changes the config already handed out.
 */
package com.talvetra.molive.gui.common.view.popupwindow;

import android.view.View;

/**
 * A tip's text, the view it points at, and how it shows (for how long, where, what closes it).
 */
public class TipConfig {
    /**
     * Must be attached to a window when the tip is shown, or TipPopupWindow.show returns without
     * showing anything.
     */
    View anchor;
    String content;
    String title;
    String buttonText;
    /**
     * Milliseconds before the tip closes itself, used only when autoDismiss is true and this is
     * above zero, so the default 0 keeps the tip open.
     */
    long duration;
    boolean outsideTouchable;
    boolean autoDismiss;
    int gravity;
    boolean showClose;
    /**
     * Pixel cap on the text width; zero or less leaves the width unbounded.
     */
    int maxWidth;
    int offsetX;
    int offsetY;

    public static class Builder {
        private final TipConfig config = new TipConfig();

        public Builder setAnchor(View anchor) {
            config.anchor = anchor;
            return this;
        }

        public Builder setContent(String content) {
            config.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            config.buttonText = buttonText;
            return this;
        }

        public Builder setDuration(long duration) {
            config.duration = duration;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            config.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            config.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setGravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            config.showClose = showClose;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            config.maxWidth = maxWidth;
            return this;
        }

        /** Where it shows, moved from its place below the anchor. */
        public Builder setOffset(int offsetX, int offsetY) {
            config.offsetX = offsetX;
            config.offsetY = offsetY;
            return this;
        }

        public TipConfig build() {
            return config;
        }
    }
}
