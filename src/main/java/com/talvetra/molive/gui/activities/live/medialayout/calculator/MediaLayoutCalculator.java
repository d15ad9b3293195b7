/*
 * Gives back the given seat rects where they are, ignoring the player, anchor rect, play rect and
 * extra info.
 */
package com.talvetra.molive.gui.activities.live.medialayout.calculator;

import android.graphics.Rect;

import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.ExpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain calculator: the seats stay where the video has them.
 */
public class MediaLayoutCalculator implements IMediaLayoutCalculator {
    @Override
    public List<Rect> calcRectWindowSeatRect(List<Rect> rectList, ILayoutPlayer player, Rect anchorRect, Rect rect2,
                                             Rect customPlayRect, ExpInfo expInfo) {
        // A new list of the same Rect objects, so the caller's list is not shared; null input
        // gives null.
        return rectList == null ? null : new ArrayList<>(rectList);
    }
}
