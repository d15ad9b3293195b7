package com.talvetra.molive.connect.liveTogether.controller;

import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.basepk.BasePkArenaUtils;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.foundation.util.ScreenUtils;

import java.util.List;

public class ArenaLayoutUtils extends BasePkArenaUtils {

    /**
     * Builds the arena SEI with connect mode 104 for this mode; the rest goes through the shared pk
     * arena helper.
     */
    public static String buildArenaSei(String roomId, List<ItemClickListener> clickListeners, boolean isFirstAll, boolean isOnLine, boolean isIsOwner) {
        return createArenaId(104, roomId, clickListeners, isFirstAll, isOnLine, isIsOwner);
    }

    public static String buildDefaultSei(String arenaID) {
        return formatArenaId(arenaID);
    }

    /**
     * Ratios are based on a 375x667 reference screen: a full-width strip 25 high at y 174.
     */
    public static WindowRatioPosition createTimerPosition() {
        float x = ScreenUtils.widthRatio(0, 375);
        float y = ScreenUtils.heightRatio(174, 667);

        float w = ScreenUtils.widthRatio(375, 375);
        float h = ScreenUtils.heightRatio(25, 667);

        return new WindowRatioPosition(x, y, w, h);
    }
}
