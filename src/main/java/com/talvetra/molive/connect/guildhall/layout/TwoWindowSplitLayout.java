/*
 * Places two equal windows side by side, each half the width and 0.428786 high, starting at y
 * 0.259375.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class TwoWindowSplitLayout extends WindowLayout
{
    @Override
    public int getWindowCount()
    {
        return 2;
    }

    @Override
    public WindowRatioPosition getPosition(int index)
    {
        float top = 0.259375f;
        float width, height, x, y;
        width = height = x = y = 0;
        switch (index)
        {
            case 0:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.4287856f);
                y = top;
                break;
            }
            case 1:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.4287856f);
                // The second window starts at x 0.5, where the first one ends.
                x = roundToSixDecimals(0.5f);
                y = top;
                break;
            }
        }
        // An index other than 0 or 1 gets an all-zero position.
        return new WindowRatioPosition(x, y, width, height);
    }
}
