package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import android.graphics.Rect;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.conference.WindowSeatLayouter;
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A media layouter whose video holds the link's windows at the seats of its link set converter
 * (given in the push canvas): the seats are given in the video's own size.
 */
public abstract class AbsRectMediaLayouter extends AbsMediaLayouter implements WindowSeatLayouter, LayouterWindowGroup {

    @Override
    public List<Rect> getWindowSeat() {
        LayoutParamsBuilder converter = createLinkSetConverter();
        List<Rect> seats = new ArrayList<>();
        if (converter == null || getMatchInfo() == null || getMatchInfo().getPlayer() == null) {
            return seats;
        }
        int videoWidth = getMatchInfo().getPlayer().getVideoWidth();
        int videoHeight = getMatchInfo().getPlayer().getVideoHeight();
        float scaleX = converter.getCanvasWidth() > 0 ? 1f * videoWidth / converter.getCanvasWidth() : 1f;
        float scaleY = converter.getCanvasHeight() > 0 ? 1f * videoHeight / converter.getCanvasHeight() : 1f;
        for (Rect seat : converter.getSeats()) {
            seats.add(new Rect(Math.round(seat.left * scaleX), Math.round(seat.top * scaleY),
                    Math.round(seat.right * scaleX), Math.round(seat.bottom * scaleY)));
        }
        return seats;
    }
}
