/*
 * Places one half-width window centred on top and two half-width windows side by side below it,
 * starting at y 0.259375.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class ThreeWindowSplitLayout extends WindowLayout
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
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.21364318f);
                // With x at 0.250667 and a width of 0.5, the top window is centred and spans about
                // 0.25 to 0.75.
                x = roundToSixDecimals(0.25066668f);
                y = top;
                break;
            }
            case 1:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.2143928f);
                // The lower row starts at top + 0.213644, the top window's rounded height, and its
                // windows are 0.214393 high.
                y = top + roundToSixDecimals(0.21364318f);
                break;
            }
            case 2:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.2143928f);
                x = roundToSixDecimals(0.5f);
                y = top + roundToSixDecimals(0.21364318f);
                break;
            }
        }
        // An index outside 0..2 returns all zeros.
        return new WindowRatioPosition(x, y, width, height);
    }
}
