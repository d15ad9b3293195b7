package com.talvetra.molive.connect.guildhall.layout;

import com.talvetra.molive.connect.bean.WindowRatioPosition;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Base class for the guild-hall window layouts; positions and sizes are fractions of the screen.
 */
public abstract class WindowLayout
{
    protected float roundToSixDecimals(float value)
    {
        // Built from the float's exact binary value. Rounding up at six places moves a value like
        // 0.4287856 to 0.428786 before it turns back into a float.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(6, RoundingMode.UP);
        return bigDecimal.floatValue();
    }

    public static int CODE_8 = 8;
    /** The layout code a hall reports when it has none of its own. */
    public static int DEFAULT_TYPE = CODE_8;
    public static int CODE_12 = 12;
    public static int CODE_13 = 13;
    public static int CODE_14 = 14;
    public static int CODE_15 = 15;
    public static int CODE_16 = 16;
    public static int CODE_22 = 22;
    public static int CODE_23 = 23;
    public static int CODE_24 = 24;
    public static int CODE_25 = 25;
    public static int CODE_26 = 26;
    public static int CODE_29 = 29;
    public static int CODE_32 = 32;
    public static int CODE_39 = 39;
    /** The six-window speech layout: the small windows put the star light under the name. */
    public static int THUMB_NEWLINE_LAYOUT = CODE_26;
    /** The two-window speech layout: the first (big) window is styled apart. */
    public static int FIRST_WINDOW_STYLED_LAYOUT = CODE_22;

    /**
     * Indices 0 to getWindowCount minus one are valid for getPosition.
     */
    public abstract int getWindowCount();

    public abstract WindowRatioPosition getPosition(int index);
}
