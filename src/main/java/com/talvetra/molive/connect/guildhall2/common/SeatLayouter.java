/*
 * Builds seat window views through the inherited seat layout helper and otherwise keeps the base
 * class's seat data lookup.
 */
package com.talvetra.molive.connect.guildhall2.common;

import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;

import java.util.List;

public class SeatLayouter extends LayouterBase {

    /**
     * Ignores the window list and the passed view. It obtains a view for the scale from the
     * helper's seat views, binds it and returns it.
     */
    protected WindowView createWindowView(List<WindowData> windowList, int scale, WindowView windowView) {
        WindowView linkSeatMap = seatLayoutHelper.obtainWindowView(seatLayoutHelper.getSeatViews(), scale);
        seatLayoutHelper.bindWindowView(linkSeatMap, scale);
        return linkSeatMap;
    }

    @Override
    public WindowData obtainSeatData(List<WindowData> windowList, int size) {
        return super.obtainSeatData(windowList, size);
    }
}
