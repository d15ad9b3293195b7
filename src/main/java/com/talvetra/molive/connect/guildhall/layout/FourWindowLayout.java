/*
 * Places one wide window on the left and three stacked windows in a right column, all starting at
 * y 0.259375. The left window is 0.605334 + 0.005 = 0.610334 wide and 0.428786 high, and the
 * column starts at x 0.608334 with a width of 0.404667.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class FourWindowLayout extends WindowLayout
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
                width = roundToSixDecimals(0.6053333f) + 0.005f;
                height = roundToSixDecimals(0.4287856f);
                y = top;
                break;
            }
            case 1:
            {
                // The stacked heights of 0.142429, 0.142429 and 0.143929 add up to 0.428787, which
                // matches the left window; the y offsets are top, top + 0.142429 and top +
                // 0.284858.
                x = roundToSixDecimals(0.6053333f) + 0.003f;
                y = roundToSixDecimals(0.259375f);
                width = roundToSixDecimals(0.39466667f) + 0.01f;
                height = roundToSixDecimals(0.14242879f);
                break;
            }
            case 2:
            {
                x = roundToSixDecimals(0.6053333f) + 0.003f;
                y = top + roundToSixDecimals(0.14242879f);
                width = roundToSixDecimals(0.39466667f) + 0.01f;
                height = roundToSixDecimals(0.14242879f);
                break;
            }
            case 3:
            {
                x = roundToSixDecimals(0.6053333f) + 0.003f;
                y = top + roundToSixDecimals(0.28485757f);
                width = roundToSixDecimals(0.39466667f) + 0.01f;
                height = roundToSixDecimals(0.14392804f);
                break;
            }
        }
        // An index outside 0..3 returns an all-zero position.
        return new WindowRatioPosition(x, y, width, height);
    }
}
