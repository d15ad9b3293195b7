package com.talvetra.molive.gui.activities.live.medialayout.calculator;

import android.graphics.Rect;

import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.ExpInfo;

import java.util.List;

/**
 * Places a link's seats on the screen: the seats, given on the player's video, mapped into the
 * rect the video is played at.
 */
public interface IMediaLayoutCalculator {
    /**
     * rectList holds seats on the player's video, and customPlayRect is the rect the video plays
     * at. AbsSeiMediaLayouter passes null for anchorRect, rect2 and expInfo.
     */
    List<Rect> calcRectWindowSeatRect(List<Rect> rectList, ILayoutPlayer player, Rect anchorRect, Rect rect2,
                                      Rect customPlayRect, ExpInfo expInfo);
}
