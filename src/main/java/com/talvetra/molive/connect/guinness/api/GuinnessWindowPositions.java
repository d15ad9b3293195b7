/*
 * Builds WindowRatioPosition values for Guinness-mode windows from fixed design coordinates. Each
 * one is converted through ScreenUtils against a 375 by 667 reference layout.
 */
package com.talvetra.molive.connect.guinness.api;

import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.foundation.util.ScreenUtils;

public class GuinnessWindowPositions {

    /**
     * Computed once at class load; these two values are the second and fourth arguments of every
     * split position.
     */
    public static final float firstWindowY = ScreenUtils.heightRatio(147, 667);
    public static final float secondWindowY = ScreenUtils.heightRatio(281, 667);


    public static WindowRatioPosition createSplitPosition(int number) {
        // Number 0 gets 0 as its first coordinate and any other number gets 0.5. Only two split
        // slots are told apart, so numbers 1 and 2 give the same position.
        return new WindowRatioPosition(number == 0 ? 0 : 0.5f,
                firstWindowY,
                0.5f,
                secondWindowY);
    }

    public static WindowRatioPosition createCornerPosition() {
        return new WindowRatioPosition(ScreenUtils.widthRatio(225, 375), ScreenUtils.heightRatio(95, 667),
                ScreenUtils.widthRatio(240, 375), ScreenUtils.heightRatio(221, 667));
    }

    public static WindowRatioPosition createSmallPosition(){
        return new WindowRatioPosition(ScreenUtils.widthRatio(141, 375), ScreenUtils.heightRatio(147, 667),
                ScreenUtils.widthRatio(93, 375), ScreenUtils.heightRatio(120, 667));
    }

}
