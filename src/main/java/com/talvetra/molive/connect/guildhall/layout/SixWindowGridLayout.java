/*
 * Computes positions in a grid of three columns, with rows of a fixed 0.2125 height starting at y
 * 0.259375; the row and column both come from the position.
 */
package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

public class SixWindowGridLayout extends WindowLayout
{
    public static int GRID_SIZE = 6;

    @Override
    public int getWindowCount()
    {
        return 6;
    }

    @Override
    public WindowRatioPosition getPosition(int position)
    {
        float cellHeight = 0.2125f;
        // Three cells per row
        int rowIndex = position / 3;
        int colIndex = position % 3;

        float x, width;
        switch (colIndex)
        {
            case 2:
            {
                width = 0.3353f;
                x = 0.666666f;
                break;
            }
            case 1:
            {
                width = 0.333333f;
                x = 0.333333f;
                break;
            }
            case 0:
            {
                width = 0.333333f;
                x = 0f;
                break;
            }
            // Only a negative position reaches this case. For example, -1 % 3 is -1, which gives
            // zero width at x 0.
            default:
            {
                width = 0f;
                x = 0f;
                break;
            }
        }
        float y = rowIndex * cellHeight + 0.259375f;
        return new WindowRatioPosition(x, y, width, cellHeight);
    }
}
