package com.talvetra.molive.connect.basepk;

import android.text.TextUtils;

import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.foundation.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the SEI (OnlineMediaPosition JSON) an arena anchor pushes: the arena's connect mode and
 * who is in its seats.
 */
public class BasePkArenaUtils {

    /**
     * The arena's layout with the anchor and the seated users, in seat order, each at its seat.
     * While nothing is published there is no merged picture, so only the anchor stands in it.
     */
    protected static String createArenaId(int mode, String masterId, List<ItemClickListener> items, boolean hasBorder,
                                          boolean isLocal, boolean isPublishing) {
        // Each seat keeps its index i even when an earlier seat has no user, so a user's x follows
        // the seat, not the user's rank in the list.
        List<OnlineMediaPosition.HasBean> cuids = new ArrayList<>();
        if (isPublishing && items != null) {
            for (int i = 0; i < items.size(); i++) {
                // A seat without an id gets no entry, and its half of the arena stays empty in the
                // layout.
                if (!TextUtils.isEmpty(items.get(i).getMomoId())) {
                    cuids.add(seat(items.get(i).getMomoId(), i, isLocal));
                }
            }
        }
        // The list is never empty: when not publishing, or when no seat has a user, the anchor
        // alone takes seat 0.
        if (cuids.isEmpty()) {
            cuids.add(seat(masterId, 0, isLocal));
        }
        return build(mode, cuids);
    }

    /** Seat i's half of the arena, under the timer strip (the 375x667 reference screen). */
    public static WindowRatioPosition getWindowPosition(int i) {
        // On the 375x667 reference, seat 0 starts at x 0 and seat 1 at 187.5 of 375, the middle;
        // each window is half wide and runs from 199 to 540 of 667 high. Seat 2 would start at the
        // right edge.
        return new WindowRatioPosition(ScreenUtils.widthRatio(187.5f * i, 375), ScreenUtils.heightRatio(199, 667),
                ScreenUtils.widthRatio(187.5f, 375), ScreenUtils.heightRatio(341, 667));
    }

    /**
     * The user of seat i where the seat stands: in the local picture as its window on the screen;
     * the stream holds only the seats side by side (see ArenaCalculator), so there a seat is full high.
     */
    private static OnlineMediaPosition.HasBean seat(String id, int i, boolean isLocal) {
        WindowRatioPosition position = getWindowPosition(i);
        OnlineMediaPosition.HasBean seat = new OnlineMediaPosition.HasBean(id);
        seat.setX(position.xRatio);
        // x and w are the same locally and in the stream; only the stream drops the timer-strip
        // offset and spans the full height (y 0, h 1).
        seat.setY(isLocal ? position.yRatio : 0);
        seat.setW(position.wRatio);
        seat.setH(isLocal ? position.hRatio : 1);
        return seat;
    }

    /** The plain layout of the anchor alone, with no connect mode. */
    protected static String formatArenaId(String masterId) {
        // Mode 0, and x, y, w and h stay 0 because nothing sets them.
        return build(0, Collections.singletonList(new OnlineMediaPosition.HasBean(masterId)));
    }

    private static String build(int mode, List<OnlineMediaPosition.HasBean> cuids) {
        OnlineMediaPosition.InfoBean info = new OnlineMediaPosition.InfoBean();
        info.setMode(mode);
        info.setCuids(cuids);
        OnlineMediaPosition position = new OnlineMediaPosition();
        position.setInfo(info);
        return ConnectUtils.toSei(position);
    }
}
