package com.talvetra.molive.livesdk.layouter.conference;

import android.graphics.Rect;

import java.util.List;

/**
 * A media layouter that gives the link windows' seats in its video.
 */
public interface WindowSeatLayouter {
    List<Rect> getWindowSeat();
}
