/*
 * Places four equal windows in a two-by-two grid starting at y 0.259375. Each is half the width
 * and 0.214393 high, so the grid is 0.428786 tall.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class FourWindowSplitLayout extends WindowLayout
{
    @Override
    public int getWindowCount()
    {
        return 4;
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
                // 0.5 is exact in binary, so rounding leaves it at 0.5.
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.2143928f);
                y = top;
                break;
            }
            case 1:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.2143928f);
                x = roundToSixDecimals(0.5f);
                y = top;
                break;
            }
            case 2:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.2143928f);
                // The lower row starts one window height down, at about 0.473768.
                y = top + roundToSixDecimals(0.2143928f);
                break;
            }
            case 3:
            {
                width = roundToSixDecimals(0.5f);
                height = roundToSixDecimals(0.2143928f);
                x = roundToSixDecimals(0.5f);
                y = top + roundToSixDecimals(0.2143928f);
                break;
            }
        }
        // An index outside 0..3 falls through with all four values still at 0.
        return new WindowRatioPosition(x, y, width, height);
    }
}
