/*
 * Places a full-width main window, plus a small second window drawn over its lower-right corner,
 * starting from y 0.259375.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class TwoWindowLayout extends WindowLayout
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
                width = 1f;
                height = roundToSixDecimals(0.4287856f);
                y = top;
                break;
            }
            case 1:
            {
                x = 0.003f + roundToSixDecimals(0.70133334f);
                // y works out to about 0.254873 + 0.259375 - 0.0005 = 0.513748, so the small
                // window's bottom edge, at about 0.686162, sits just above the main window's
                // bottom edge at 0.688161.
                y = roundToSixDecimals(0.25487256f) + top - 0.0005f;
                width = roundToSixDecimals(0.30666667f);
                height = roundToSixDecimals(0.1724138f);
                break;
            }
        }
        return new WindowRatioPosition(x, y, width, height);
    }
}
