package com.talvetra.molive.connect.liveTogether.controller;

import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.basepk.BasePkArenaUtils;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.foundation.util.ScreenUtils;

import java.util.List;

public class ArenaLayoutUtils extends BasePkArenaUtils {

    /**
     * Builds the arena id with type code 104 for this mode; the rest goes through the shared pk
     * arena helper.
     */
    public static String buildArenaId(String roomId, List<ItemClickListener> clickListeners, boolean isFirstAll, boolean isOnLine, boolean isIsOwner) {
        return createArenaId(104, roomId, clickListeners, isFirstAll, isOnLine, isIsOwner);
    }

    public static String getArenaId(String arenaID) {
        return formatArenaId(arenaID);
    }

    /**
     * Ratios are based on a 375x667 reference screen: a full-width strip 25 high at y 174. On a
     * 750-wide screen this gives w 750.
     */
    public static WindowRatioPosition createTimerPosition() {
        int x = ScreenUtils.getWidthByRatio(0, 375);
        int y = ScreenUtils.getHeightByRatio(174, 667);

        int w = ScreenUtils.getWidthByRatio(375, 375);
        int h = ScreenUtils.getHeightByRatio(25, 667);

        return new WindowRatioPosition(x, y, w, h);
    }

}
