/*
 * Places five windows in two rows starting at y 0.259375, with two third-width windows in the
 * upper row and three in the lower row. The upper height, 0.21364318, rounds up to 0.213644; that
 * value is also the lower row's y offset, and the lower windows are 0.214393 high.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class FiveWindowSplitLayout extends WindowLayout
{
    @Override
    public int getWindowCount()
    {
        return 5;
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
                // The upper pair starts at x 0.166668 rather than 0, so together the two windows
                // span roughly 0.167 to 0.833.
                height = roundToSixDecimals(0.21364318f);
                width = 0.3349f;
                x = 0.166668f;
                y = top;
                break;
            }
            case 1:
            {
                width = 0.333333f;
                height = roundToSixDecimals(0.21364318f);
                x = 0.4998f;
                y = top;
                break;
            }
            case 2:
            {
                width = 0.333333f;
                height = roundToSixDecimals(0.2143928f);
                y = top + roundToSixDecimals(0.21364318f);
                break;
            }
            case 3:
            {
                width = 0.333333f;
                height = roundToSixDecimals(0.2143928f);
                x = 0f + roundToSixDecimals(0.33333334f);
                y = top + roundToSixDecimals(0.21364318f);
                break;
            }
            case 4:
            {
                width = 0.333333f;
                height = roundToSixDecimals(0.2143928f);
                // For the third column, 0.333334 * 2 gives x 0.666668.
                x = 0f + roundToSixDecimals(0.33333334f) * 2;
                y = top + roundToSixDecimals(0.21364318f);
                break;
            }
            // Any index outside 0..4 gets width 0.333333 with zero height at the origin.
            default:
            {
                width = 0.333333f;
                break;
            }
        }
        return new WindowRatioPosition(x, y, width, height);
    }
}
