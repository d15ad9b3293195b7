/*
 * Places link seat windows into rects from a layout algorithm and drops window views that no
 * longer fit. layoutWindows first initialises the algorithm with the seat store, layout size and
 * container. It then computes rects for the window count, removes mismatched seats, and finally
 * lays out from the end index the algorithm finds. A seat is removed in three cases: its data is
 * missing while the view still holds data, its user id differs from its data's, or its index is at
 * or past the rect count.
 */
package com.talvetra.molive.connect.guildhall2.common;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.layouter.window.WindowLayouterBase;
import com.talvetra.molive.common.utils.ErrorReporter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkWindowManager extends WindowLayouterBase {

    /**
     * True matches views to data by agora id. False pairs them by index in the data list.
     */
    private boolean autoMatch = true;

    public LinkWindowManager(ConferenceMediaLayouter<WindowData, WindowView<WindowData>> layouter, LiveRoomHolder liveRoomHolder, WindowContainerView windowContainerView) {
        super(layouter, liveRoomHolder, windowContainerView);
    }

    /**
     * Without an algorithm, an error is reported and nothing is laid out or removed.
     */
    public void layoutWindows(int size, int seatRectList) {
        if (algorithm == null) {
            ErrorReporter.report("newLink.window.err", "mAlgorithm == null");
            return;
        }
        algorithm.init(linkSeatStore, liveRoomHolder, layoutWidth, layoutHeight, containerView);
        List<Rect> rects = algorithm.calculate(getWindowCount());
        if (rects != null) {
            Logger.d("GuildHallDataWindow", "rects --- startIndex : " + rects.toString());
        } else {
            Logger.d("GuildHallDataWindow", "rects --- null");
        }
        // Runs even when rects is null; in that case only the index-versus-rect-count check is
        // skipped.
        removeMismatchedSeats(rects);
        if (rects != null && !rects.isEmpty()) {
            int endIndx = algorithm.findEndIndex(rects, size, seatRectList);
            algorithm.layout(size, endIndx, rects);
        }
    }

    private void removeMismatchedSeats(List<Rect> rectList) {
        SparseArray<WindowView<WindowData>> windowViewArray = linkSeatStore.getWindowViews();
        List<WindowData> windowDataList = linkSeatStore.getWindowDataList();
        // Keyed by agora id. When two entries share an id, the later one wins.
        Map<String, WindowData> dataMap = new HashMap<>();
        if (windowDataList != null) {
            for (WindowData data : windowDataList) {
                dataMap.put(data.getAgora_momoid(), data);
            }
        }

        // The size is read once, before any removal in the loop below.
        int size = windowViewArray == null ? 0 : windowViewArray.size();
        for (int i = 0; i < size; i++) {
            windowViewArray.get(i);
        }
        for (int i = 0; i < size; i++) {
            // Only views whose layout is attached to a parent are checked; detached views are left
            // as they are.
            if ((windowViewArray.get(i) != null)) {
                if (windowViewArray.get(i).windowLayout != null) {
                    if (windowViewArray.get(i).windowLayout.getParent() != null) {
                        WindowView<WindowData> windowView = windowViewArray.get(i);
                        WindowData windowData = null;
                        if (autoMatch) {
                            windowData = dataMap.get(windowView.getAgoraMomoId());
                        } else {
                            if (windowDataList != null && i < windowDataList.size()) {
                                windowData = windowDataList.get(i);
                            }
                        }
                        // Missing data removes the seat only when the view still holds data, so a
                        // view without data stays.
                        if (windowData == null) {
                            if (windowViewArray.get(i).getData() != null) {
                                removeSeat(windowViewArray, i);
                            }
                        } else {
                            if (!TextUtils.equals(windowData.getMomoid(), windowViewArray.get(i).getMomoId())) {
                                removeSeat(windowViewArray, i);
                            }
                        }
                        // For example, with 3 rects, the view at key 3 or 4 is removed because its
                        // index is at or beyond 3.
                        if (rectList != null && i >= rectList.size()) {
                            removeSeat(windowViewArray, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies and releases the view, empties its layout and detaches it from its parent, then
     * deletes entry i from the array.
     */
    public void removeSeat(SparseArray<WindowView<WindowData>> windowViewArray, int i) {
        if (windowViewArray.get(i) != null) {
            windowViewArray.get(i).onRemoved();
            windowViewArray.get(i).release();

            if (windowViewArray.get(i).windowLayout != null && windowViewArray.get(i).windowLayout.getParent() != null && windowViewArray.get(i).windowLayout.getParent() instanceof ViewGroup) {
                if (windowViewArray.get(i).windowLayout != null) {
                    windowViewArray.get(i).windowLayout.removeAllViews();
                }
                ((ViewGroup) windowViewArray.get(i).windowLayout.getParent()).removeView(windowViewArray.get(i).windowLayout);
            }
            windowViewArray.remove(i);
        }
    }

    public void setAutoMatch(boolean autoMatch) {
        this.autoMatch = autoMatch;
    }

    /**
     * With exceptSelf set, the current account's own window stays and all others are removed.
     * onRemoved is called here and again inside removeSeat.
     */
    public void clearSeats(boolean exceptSelf) {
        SparseArray<WindowView<WindowData>> windowViewArray = linkSeatStore.getWindowViews();
        int size = windowViewArray == null ? 0 : windowViewArray.size();

        for (int i = 0; i < size; i++) {
            if (windowViewArray.get(i) != null) {
                if (!exceptSelf || !TextUtils.equals(windowViewArray.get(i).getMomoId(), AccountManager.getMomoId())) {
                    windowViewArray.get(i).onRemoved();
                    removeSeat(windowViewArray, i);
                }
            }
        }
    }
}
