package com.talvetra.molive.livesdk.layouter.adapter;

import android.graphics.Rect;

import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;

import java.util.List;

/**
 * Places a link's windows: the rects of its seats in a container.
 */
public abstract class LayouterWindowGroup {
    public abstract LinkSeatConverter createLinkSetConverter();

    public List<Rect> layout(int containerWidth, int containerHeight) {
        // Asks for the converter on each call and scales its seats to the container's size.
        return createLinkSetConverter().convert(containerWidth, containerHeight);
    }
}
