/*
 * Places one large window at the top left, two stacked windows beside it and a row of three below,
 * all at fixed fractions measured from y 0.259375. The lower row starts at 0.54237497, which is
 * about 0.259375 + 0.283, the large window's bottom edge.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class SixWindowLayout extends WindowLayout
{
    @Override
    public int getWindowCount()
    {
        return 6;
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
                width = 0.668f;
                height = 0.283f;
                y = top;
                break;
            }
            case 1:
            {
                width = 0.333f;
                height = 0.141f;
                x = 0.668f;
                y = roundToSixDecimals(0 * 0.141f + top);
                break;
            }
            case 2:
            {
                width = 0.333f;
                height = 0.143f;
                x = 0.668f;
                // 0.400375 is 0.259375 + 0.141, directly below window 1.
                y = 0.400375f;
                break;
            }
            case 3:
            {
                // The lower row spans x 0 to about 1.002, with widths of 0.336, 0.333 and 0.333 at
                // x 0, 0.336 and 0.669.
                width = 0.336f;
                height = roundToSixDecimals(0.14242879f);
                y = 0.54237497f;
                break;
            }
            case 4:
            {
                width = 0.333f;
                height = roundToSixDecimals(0.14242879f);
                x = 0.336f;
                y = 0.54237497f;
                break;
            }
            case 5:
            {
                width = 0.333f;
                height = roundToSixDecimals(0.14242879f);
                x = 0.669f;
                y = 0.54237497f;
                break;
            }
        }
        // An index outside 0..5 returns an all-zero position.
        return new WindowRatioPosition(x, y, width, height);
    }
}
