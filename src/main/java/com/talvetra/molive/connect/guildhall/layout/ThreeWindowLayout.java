/*
 * Places one wide window on the left and two stacked windows in a right column, starting at y
 * 0.259375. The left window is 0.610334 wide and 0.428786 high, and the column starts at x
 * 0.608334 with a width of 0.404667.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class ThreeWindowLayout extends WindowLayout
{
    @Override
    public int getWindowCount()
    {
        return 3;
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
                width = roundToSixDecimals(0.6053333f) + 0.005f;
                height = roundToSixDecimals(0.4287856f);
                y = top;
                break;
            }
            case 1:
            {
                x = roundToSixDecimals(0.6053333f) + 0.003f;
                y = roundToSixDecimals(0.259375f);
                width = roundToSixDecimals(0.39466667f) + 0.01f;
                height = roundToSixDecimals(0.2143928f);
                break;
            }
            case 2:
            {
                x = roundToSixDecimals(0.6053333f) + 0.003f;
                // 0.47376782 rounds up to 0.473768, which is one right-window height (0.214393)
                // below the top.
                y = roundToSixDecimals(0.47376782f);
                width = roundToSixDecimals(0.39466667f) + 0.01f;
                height = roundToSixDecimals(0.2143928f);
                break;
            }
        }
        // Any other index gives all zeros.
        return new WindowRatioPosition(x, y, width, height);
    }
}
