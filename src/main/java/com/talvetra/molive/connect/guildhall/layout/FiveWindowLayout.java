/*
 * Places five windows below a top offset of 0.259375: one large window on the left half and a
 * two-by-two block of quarter-width windows on the right. Each small height, 0.2143928, rounds up
 * to 0.214393, so two stacked small windows match the large height of 0.428786.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class FiveWindowLayout extends WindowLayout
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
                width = 0.5f;
                height = roundToSixDecimals(0.4287856f);
                y = top;
                break;
            }
            case 1:
            {
                width = 0.25f;
                height = roundToSixDecimals(0.2143928f);
                x = 0.5f;
                y = top;
                break;
            }
            case 2:
            {
                width = 0.25f;
                height = roundToSixDecimals(0.2143928f);
                x = 0.75f;
                y = top;
                break;
            }
            case 3:
            {
                width = 0.25f;
                x = 0.5f;
                height = roundToSixDecimals(0.2143928f);
                // The lower row starts one small height down, at 0.259375 + 0.214393 ≈ 0.473768.
                y = top + roundToSixDecimals(0.2143928f);
                break;
            }
            case 4:
            {
                width = 0.25f;
                height = roundToSixDecimals(0.2143928f);
                x = 0.75f;
                y = top + roundToSixDecimals(0.2143928f);
                break;
            }
            // Any index outside 0..4 gets width 0.25 with zero height at the origin.
            default:
            {
                width = 0.25f;
                break;
            }
        }
        return new WindowRatioPosition(x, y, width, height);
    }
}
