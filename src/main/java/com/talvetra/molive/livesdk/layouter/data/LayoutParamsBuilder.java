/*
 * Collects a link's canvas size, layout mode and window rects, and serves as a LinkSeatConverter
 * itself by routing every size, mode and site getter and setter to its own fields, so the
 * inherited convert and reset work on these windows. build copies them into a separate plain
 * converter.
 */
package com.talvetra.molive.livesdk.layouter.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a link's windows on its canvas: itself the seat converter of them, or build() gives a
 * copy. The canvas size stands under both the builder's names (canvasWidth ...) and the
 * converter's (width ...); the video size is the one the canvas is played at.
 */
public class LayoutParamsBuilder extends LinkSeatConverter {
    public LinkLayoutParams.LayoutMode layoutMode = LinkLayoutParams.LayoutMode.Rect;
    public int canvasWidth;
    public int canvasHeight;
    public final List<Rect> windows = new ArrayList<>();
    private int videoWidth;
    private int videoHeight;

    public void addWindow(int x, int y, int w, int h) {
        // Stores x, y, width and height as a Rect whose right is x + w and bottom is y + h; for
        // example (10, 20, 100, 50) gives Rect(10, 20, 110, 70).
        windows.add(new Rect(x, y, x + w, y + h));
    }

    public LinkSeatConverter build() {
        // Copies the canvas size and mode into a new converter, so later changes to this builder
        // don't reach the copy.
        LinkSeatConverter converter = new LinkSeatConverter().setWidth(canvasWidth).setHeight(canvasHeight).setLayoutMode(layoutMode);
        for (Rect window : windows) {
            // Each window goes back as x, y, width and height, so the copy gets a new Rect equal
            // to it.
            converter.addWindowSite(window.left, window.top, window.width(), window.height());
        }
        return converter;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    @Override
    public LayoutParamsBuilder setWidth(int width) {
        // Writes canvasWidth rather than the inherited field, so getWidth and the inherited
        // convert see the same value.
        canvasWidth = width;
        return this;
    }

    @Override
    public int getWidth() {
        return canvasWidth;
    }

    @Override
    public LayoutParamsBuilder setHeight(int height) {
        canvasHeight = height;
        return this;
    }

    @Override
    public int getHeight() {
        return canvasHeight;
    }

    @Override
    public LayoutParamsBuilder setLayoutMode(LinkLayoutParams.LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    @Override
    public LinkLayoutParams.LayoutMode getLayoutMode() {
        return layoutMode;
    }

    @Override
    public LayoutParamsBuilder addWindowSite(int x, int y, int w, int h) {
        addWindow(x, y, w, h);
        return this;
    }

    @Override
    public List<Rect> getSites() {
        // Returns the live list, so the inherited reset clears these windows and anything added to
        // it becomes a window.
        return windows;
    }

    @Override
    public String toString() {
        return "LayoutParamsBuilder{" + layoutMode + ", canvas=" + canvasWidth + "x" + canvasHeight
                + ", video=" + videoWidth + "x" + videoHeight + ", windows=" + windows + "}";
    }
}
