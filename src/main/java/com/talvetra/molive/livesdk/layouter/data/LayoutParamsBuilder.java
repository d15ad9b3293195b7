package com.talvetra.molive.livesdk.layouter.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a link's windows on its canvas, then gives the seats they make.
 */
public class LayoutParamsBuilder {
    public LinkLayoutParams.LayoutMode layoutMode = LinkLayoutParams.LayoutMode.Rect;
    public int canvasWidth;
    public int canvasHeight;
    public final List<Rect> windows = new ArrayList<>();

    public void addWindow(int x, int y, int w, int h) {
        windows.add(new Rect(x, y, x + w, y + h));
    }

    public LinkSeatConverter build() {
        LinkSeatConverter converter = new LinkSeatConverter().setWidth(canvasWidth).setHeight(canvasHeight).setLayoutMode(layoutMode);
        for (Rect window : windows) {
            converter.addWindowSite(window.left, window.top, window.width(), window.height());
        }
        return converter;
    }
}
