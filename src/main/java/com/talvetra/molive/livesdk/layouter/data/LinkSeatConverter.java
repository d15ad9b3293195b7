/*
 * Holds a link's canvas size, layout mode and seat rects, set through chainable setters, and
 * scales the seats to a container's size. convert and reset reach the state only through the
 * getters, so a subclass that overrides them redirects both.
 */
package com.talvetra.molive.livesdk.layouter.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of a link on its canvas (seat 0 the anchor), turned into rects of a container.
 */
public class LinkSeatConverter {
    private int width;
    private int height;
    private LinkLayoutParams.LayoutMode layoutMode = LinkLayoutParams.LayoutMode.Rect;
    private final List<Rect> sites = new ArrayList<>();

    public LinkSeatConverter setWidth(int width) {
        this.width = width;
        return this;
    }

    public LinkSeatConverter setHeight(int height) {
        this.height = height;
        return this;
    }

    public LinkSeatConverter setLayoutMode(LinkLayoutParams.LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    public LinkSeatConverter addWindowSite(int x, int y, int w, int h) {
        // Right is x + w and bottom is y + h, so a site of (0, 0, 360, 640) becomes Rect(0, 0,
        // 360, 640).
        sites.add(new Rect(x, y, x + w, y + h));
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public LinkLayoutParams.LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public List<Rect> getSites() {
        return sites;
    }

    /** No seats any more. */
    public void reset() {
        getSites().clear();
    }

    /** The seats scaled from the canvas to a container of this size. */
    public List<Rect> convert(int containerWidth, int containerHeight) {
        List<Rect> rects = new ArrayList<>();
        // Scale factor per axis; a zero canvas size gives 0, so every seat's coordinates on that
        // axis become 0 instead of dividing by zero. A 720-wide canvas in a 1080-wide container
        // gives 1.5.
        float sx = getWidth() == 0 ? 0 : containerWidth * 1f / getWidth();
        float sy = getHeight() == 0 ? 0 : containerHeight * 1f / getHeight();
        for (Rect site : getSites()) {
            // Each edge is scaled and rounded on its own; at 1.5, left 10 and right 110 become 15
            // and 165.
            rects.add(new Rect(Math.round(site.left * sx), Math.round(site.top * sy),
                    Math.round(site.right * sx), Math.round(site.bottom * sy)));
        }
        return rects;
    }

    @Override
    public String toString() {
        return "LinkSeatConverter{" + width + "x" + height + ", sites=" + sites + "}";
    }
}
