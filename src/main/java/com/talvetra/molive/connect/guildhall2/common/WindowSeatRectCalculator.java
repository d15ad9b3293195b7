/*
 * Converts seat rects given in video pixel coordinates into rects inside the custom play area.
 * Each rect is scaled on each axis by the ratio of play rect size to video size, offset by the
 * play rect origin, and extended by a small gap at the bottom.
 */
package com.talvetra.molive.connect.guildhall2.common;

import android.graphics.Rect;

import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.calculator.MediaLayoutCalculator;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.ExpInfo;

import java.util.ArrayList;
import java.util.List;

public class WindowSeatRectCalculator extends MediaLayoutCalculator {

    public List<Rect> calcRectWindowSeatRect(List<Rect> rectList, ILayoutPlayer iLayoutPlayer, Rect anchorRect, Rect rect2, Rect customPlayRect, ExpInfo expInfo) {
        Logger.d("MediaLayout", "customPlayRect = " + customPlayRect);
        // A null play rect or rect list returns null rather than an empty list.
        if (customPlayRect == null || rectList == null) {
            return null;
        }

        List<Rect> rectList1 = new ArrayList<>();

        int videoWidth = iLayoutPlayer.getVideoWidth();
        int videoHeight = iLayoutPlayer.getVideoHeight();
        Logger.d("MediaLayout", "videoWidth = " + videoWidth);
        Logger.d("MediaLayout", "videoHeight = " + videoHeight);
        // Map each seat rect from video coordinates into the play rect
        for (Rect r : rectList) {
            Logger.d("MediaLayout", "rect top=" + r.left);
            Logger.d("MediaLayout", "rect left=" + r.top);
            Logger.d("MediaLayout", "rect width=" + r.width());
            Logger.d("MediaLayout", "rect height=" + r.height());
            // For example, a play rect 1080 wide over a 720-wide video gives scaleX 1.5. A seat at
            // left 100 with width 200 then maps to play left + 150 with width 300.
            float scaleX = customPlayRect.width() * 1.0f / videoWidth;
            float scaleY = customPlayRect.height() * 1.0f / videoHeight;
            int top = customPlayRect.top + Math.round(r.top * scaleY);
            int left = customPlayRect.left + Math.round(r.left * scaleX);
            int width = Math.round(r.width() * scaleX);
            int height = Math.round(r.height() * scaleY);
            // The bottom is extended by 0.8dp converted to pixels, beyond the scaled height. The
            // right edge gets no extra gap.
            int btmGap = ScreenUtils.dpToPx(0.8f);

            int right = left + width;
            int bottom = top + height + btmGap;

            rectList1.add(new Rect(left, top, right, bottom));
            Logger.d("MediaLayout", "scaleX = " + scaleX);
            Logger.d("MediaLayout", "scaleY = " + scaleY);
            Logger.d("MediaLayout", "Rect = " + new Rect(left, top, right, bottom));
        }
        return rectList1;
    }
}
